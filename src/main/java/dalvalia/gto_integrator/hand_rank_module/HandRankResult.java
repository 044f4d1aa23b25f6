package dalvalia.gto_integrator.hand_rank_module;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

/**
 * Result of evaluated
 * {@link HandRankService}.
 */
@Schema(hidden = true)
public class HandRankResult {

    /** The hero win percentage. */
    double heroWinPercentage;
    
    /** The hand win percentage. */
    Map<String, Double> handWinPercentage;
    
    /** The tie. */
    double tie;
    
    /** The seconds elapsed. Evaluation time. */
    double secondsElapsed;

    /**
     * Gets the tie.
     *
     * @return the tie
     */
    public double getTie() {
        // Fields are package-private, so classes in this package can read or write them without
        // these accessors.
        return tie;
    }

    /**
     * Sets the tie.
     *
     * @param tie the new tie
     */
    public void setTie(double tie) {
        this.tie = tie;
    }

    /**
     * Gets the hand win percentage.
     *
     * @return the hand win percentage
     */
    public Map<String, Double> getHandWinPercentage() {
        // Returns the stored map itself, not a copy.
        return handWinPercentage;
    }

    /**
     * Sets the hand win percentage.
     *
     * @param handWinPercentage the hand win percentage
     */
    public void setHandWinPercentage(Map<String, Double> handWinPercentage) {
        // Keeps the caller's map reference; later changes to that map show through this result.
        this.handWinPercentage = handWinPercentage;
    }

    /**
     * Gets the hero win percentage.
     *
     * @return the hero win percentage
     */
    public double getHeroWinPercentage() {
        return heroWinPercentage;
    }

    /**
     * Sets the hero win percentage.
     *
     * @param heroWinPercentage the new hero win percentage
     */
    public void setHeroWinPercentage(double heroWinPercentage) {
        this.heroWinPercentage = heroWinPercentage;
    }

    /**
     * Gets the seconds elapsed.
     *
     * @return the seconds elapsed
     */
    public double getSecondsElapsed() {
        return secondsElapsed;
    }

    /**
     * Sets the seconds elapsed.
     *
     * @param secondsElapsed the new seconds elapsed
     */
    public void setSecondsElapsed(double secondsElapsed) {
        // Holds the evaluation time in seconds.
        this.secondsElapsed = secondsElapsed;
    }

}
