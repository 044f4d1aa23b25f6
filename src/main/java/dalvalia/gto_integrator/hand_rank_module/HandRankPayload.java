/*
 * Request body for the random-deal equity run: hero and villain hole cards, the given board cards
 * and how many random deals to play.
 */
package dalvalia.gto_integrator.hand_rank_module;

import java.util.List;
import java.util.Map;

/**
 * The deal that HandRankService.getPlayerWinProbabilities plays out: villainCards is keyed by the
 * villain's hand as sent.
 */
public class HandRankPayload {
    private List<String> flop;
    private List<String> heroCards;
    /**
     * Each value holds one villain's hole cards; every key gets its own win percentage in the
     * result, even with no wins.
     */
    private Map<String, List<String>> villainCards;
    /**
     * A null or blank turn or river is dropped from the board and dealt at random instead.
     */
    private String turn;
    private String river;
    /**
     * Divides every percentage; with 0 each one is 0.0 / 0, which is NaN.
     */
    private int iterations;

    public List<String> getFlop() {
        return flop;
    }

    public void setFlop(List<String> flop) {
        this.flop = flop;
    }

    public List<String> getHeroCards() {
        return heroCards;
    }

    public void setHeroCards(List<String> heroCards) {
        this.heroCards = heroCards;
    }

    public Map<String, List<String>> getVillainCards() {
        return villainCards;
    }

    public void setVillainCards(Map<String, List<String>> villainCards) {
        this.villainCards = villainCards;
    }

    public String getTurn() {
        return turn;
    }

    public void setTurn(String turn) {
        this.turn = turn;
    }

    public String getRiver() {
        return river;
    }

    public void setRiver(String river) {
        this.river = river;
    }

    public int getIterations() {
        return iterations;
    }

    public void setIterations(int iterations) {
        this.iterations = iterations;
    }
}
