/*
 * Expands range notation such as "JJ+, AKs, KQo+" into every concrete two-card combination,
 * written like "Ah;Kh". generateRange splits the input into groups and sends each one to
 * expandRangeGroup or processSingleHand. Both paths end in the pair, suited or offsuit generators,
 * which append to one shared list.
 */
package dalvalia.gto_integrator.hand_rank_module;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class RangeGenerator {
    /**
     * Ranks in ascending order. A rank's index here is its strength, and the "+" expansions walk
     * upward from it.
     */
    private static final String RANKS = "23456789TJQKA";
    private static final List<String> SUITS = Arrays.asList("h", "d", "c", "s");

    public static List<String> generateRange(String rangeInput) {
        if (Objects.isNull(rangeInput)) return null;
        List<String> hands = new ArrayList<>();
        // Splits only on a comma followed by a space, so "AKs,AQs" stays one group. An empty
        // string yields one empty group that matches no case, giving an empty list.
        String[] groups = rangeInput.split(", ");

        for (String group : groups) {
            if (group.contains("+")) {
                expandRangeGroup(group, hands);
            } else {
                processSingleHand(group, hands);
            }
        }

        return hands;
    }

    private static void expandRangeGroup(String group, List<String> hands) {
        String base = group.replace("+", "");

        // The length test runs first, so any two-character base is treated as a pair of its first
        // rank.
        if (base.length() == 2) { // Çiftler (JJ+, 99+)
            expandPairs(base, hands);
        } else if (base.endsWith("s")) { // Suited (KQs+)
            expandSuitedRange(base, hands);
        } else if (base.endsWith("o")) { // Offsuit (KQo+)
            expandOffsuitRange(base, hands);
        }
    }

    private static void expandPairs(String pair, List<String> hands) {
        // "JJ+" runs from J to A: 4 ranks times 6 combinations gives 24 hands. A rank character
        // missing from RANKS makes indexOf return -1, and charAt then throws.
        int startRank = RANKS.indexOf(pair.charAt(0));
        for (int r = startRank; r < RANKS.length(); r++) {
            generatePairCombinations(RANKS.charAt(r), hands);
        }
    }

    private static void expandSuitedRange(String base, List<String> hands) {
        char highRank = base.charAt(0);
        char lowRankStart = base.charAt(1);
        int startIdx = RANKS.indexOf(lowRankStart);
        int highIdx = RANKS.indexOf(highRank);

        // The kicker climbs up to, but not including, the high rank. "KTs+" covers KT, KJ and KQ,
        // so 3 × 4 = 12 hands. A kicker at or above the high rank adds nothing.
        for (int lowIdx = startIdx; lowIdx < highIdx; lowIdx++) {
            generateSuitedCombinations(highRank, RANKS.charAt(lowIdx), hands);
        }
    }

    private static void expandOffsuitRange(String base, List<String> hands) {
        char highRank = base.charAt(0);
        char lowRankStart = base.charAt(1);
        int startIdx = RANKS.indexOf(lowRankStart);
        int highIdx = RANKS.indexOf(highRank);

        // Same walk as the suited case, but each kicker adds 12 combinations.
        for (int lowIdx = startIdx; lowIdx < highIdx; lowIdx++) {
            generateOffsuitCombinations(highRank, RANKS.charAt(lowIdx), hands);
        }
    }

    private static void generateSuitedCombinations(char rank1, char rank2, List<String> hands) {
        for (String suit : SUITS) {
            hands.add(rank1 + suit + ";" + rank2 + suit);
        }
    }

    private static void generateOffsuitCombinations(char rank1, char rank2, List<String> hands) {
        for (String s1 : SUITS) {
            for (String s2 : SUITS) {
                // The 4 × 4 suit pairs minus the 4 matching ones leave 12 ordered combinations.
                if (!s1.equals(s2)) { // Aynı suit olmayacak
                    hands.add(rank1 + s1 + ";" + rank2 + s2);
                }
            }
        }
    }

    private static void generatePairCombinations(char rank, List<String> hands) {
        for (int i = 0; i < SUITS.size(); i++) {
            // Starting j after i counts each unordered suit pair once, giving 6 combinations; for
            // J the first is "Jh;Jd".
            for (int j = i + 1; j < SUITS.size(); j++) {
                hands.add(rank + SUITS.get(i) + ";" + rank + SUITS.get(j));
            }
        }
    }

    // Belirli bir eli işleyen metod
    private static void processSingleHand(String hand, List<String> hands) {
        // For a two-character group only the first character is read. A group that matches no case
        // is dropped without notice.
        if (hand.length() == 2) { // Çiftler (JJ, 99)
            generatePairCombinations(hand.charAt(0), hands);
        } else if (hand.endsWith("s")) { // Suited (AKs, AQs)
            generateSuitedCombinations(hand.charAt(0), hand.charAt(1), hands);
        } else if (hand.endsWith("o")) { // Offsuit (AKo, AQo)
            generateOffsuitCombinations(hand.charAt(0), hand.charAt(1), hands);
        }
    }
}
