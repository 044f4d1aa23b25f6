/*
 * Request-style data holder for a board and ranges, made only of getters and setters with no
 * logic. Flop, dead and ranges each come as a single string next to a list field (flopCards,
 * deadCards, range), and nothing here keeps the two forms in step. Jackson reads and writes
 * turnCard and riverCard under the JSON names "turn" and "river". Schema hidden keeps the class
 * out of the generated API docs.
 */
package dalvalia.gto_integrator.hand_rank_module;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

@Schema(hidden = true)
public class NutPayload {
    private String flop;
    private String dead;
    private String ranges;
    private List<String> flopCards;
    /**
     * The JSON name differs from the field name, so clients must send "turn", not "turnCard".
     */
    @JsonProperty("turn")
    private String turnCard;
    @JsonProperty("river")
    private String riverCard;
    private List<String> deadCards;
    private List<String> range;
    /**
     * Starts empty, so getHandStrengths returns a list unless a caller sets it to null.
     */
    private List<String> handStrengths = new ArrayList<>();
    private List<String> heroCards;


    public List<String> getFlopCards() {
        return flopCards;
    }

    public void setFlopCards( List<String> flopCards) {
        this.flopCards = flopCards;
    }

    public String getTurnCard() {
        return turnCard;
    }

    public void setTurnCard(String turnCard) {
        this.turnCard = turnCard;
    }

    public String getRiverCard() {
        return riverCard;
    }

    public void setRiverCard(String riverCard) {
        this.riverCard = riverCard;
    }

    public List<String> getDeadCards() {
        return deadCards;
    }

    public void setDeadCards( List<String> deadCards) {
        this.deadCards = deadCards;
    }

    public List<String> getRange() {
        return range;
    }

    public void setRange( List<String> range) {
        this.range = range;
    }


    public String getFlop() {
        return flop;
    }

    public void setFlop(String flop) {
        this.flop = flop;
    }

    public String getDead() {
        return dead;
    }

    public void setDead(String dead) {
        this.dead = dead;
    }

    public String getRanges() {
        return ranges;
    }

    public void setRanges(String ranges) {
        this.ranges = ranges;
    }

    public List<String> getHandStrengths() {
        return handStrengths;
    }

    public void setHandStrengths(List<String> handStrenghts) {
        this.handStrengths = handStrenghts;
    }

    public List<String> getHeroCards() {
        return heroCards;
    }

    public void setHeroCards(List<String> heroCards) {
        this.heroCards = heroCards;
    }
}
