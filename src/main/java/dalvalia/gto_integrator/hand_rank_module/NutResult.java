/*
 * Result holder that sets a range without dead cards against one with them. Each side has a total
 * count, a per-hand count map and lists of hands grouped by a rank name, and a caller-set
 * difference value sits alongside. Hand lists are built up one hand at a time through
 * addRangeHand, while counts and totals are set whole.
 */
package dalvalia.gto_integrator.hand_rank_module;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Schema(hidden = true)
public class NutResult {

    private Integer totalRangeCount;
    private Integer totalDeadCardsRangeCount;
    private double difference;
    /**
     * Null until set, unlike the two hand maps below, which start empty.
     */
    private Map<String, Integer> rangeCounts; // Aralıktaki her el için say
    private Map<String, Integer> deadCardsRangeCounts; // Ölü kartlarla birlikte her el için say
    private Map<String, List<String>> rangeHands = new HashMap<>(); // HandRank'e göre hand list
    private Map<String, List<String>> deadCardsRangeHands = new HashMap<>(); // Dead cards ile HandRank'e göre hand list

    // Getter ve setter'lar
    public void setRangeCounts(Map<String, Integer> rangeCounts) {
        this.rangeCounts = rangeCounts;
    }

    public void setDeadCardsRangeCounts(Map<String, Integer> deadCardsRangeCounts) {
        this.deadCardsRangeCounts = deadCardsRangeCounts;
    }

    /**
     * The isDead flag picks which map receives the hand. The list for a rank is created with its
     * first hand, so a rank's key exists once anything has been added under it.
     */
    public void addRangeHand(String handRank, String hand, boolean isDead) {
        (isDead ? deadCardsRangeHands : rangeHands)
                .computeIfAbsent(handRank, k -> new ArrayList<>())
                .add(hand);
    }

    /**
     * Same flag rule: true sets the dead-cards total, false sets the plain range total.
     */
    public void setTotalCount(Integer count, boolean isDead) {
        if (isDead) totalDeadCardsRangeCount = count;
        else totalRangeCount= count;
    }

    public void setDifference(double difference) {this.difference = difference;}

    public Integer getTotalRangeCount() {return totalRangeCount;}

    public Integer getTotalDeadCardsRangeCount() {return totalDeadCardsRangeCount;}

    public double getDifference() {return difference;}

    public Map<String, List<String>> getRangeHands() {return rangeHands;}

    public Map<String, List<String>> getDeadCardsRangeHands() {return deadCardsRangeHands;}

    public Map<String, Integer> getRangeCounts() {return rangeCounts;}

    public Map<String, Integer> getDeadCardsRangeCounts() {return deadCardsRangeCounts;}
}
