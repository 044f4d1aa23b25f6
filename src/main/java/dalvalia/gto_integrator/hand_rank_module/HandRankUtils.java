package dalvalia.gto_integrator.hand_rank_module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Rank helpers for HandEvaluationUtils. Ranks count 2..14 by "23456789TJQKA".
 */
public class HandRankUtils {

    /**
     * A rank is its index + 2: '2' is 2, 'T' is 10 and 'A' is 14. A char not in this string gives
     * 1.
     */
    static final String RANKS = "23456789TJQKA";

    private HandRankUtils() {
        // Prevent instantiation
        throw new UnsupportedOperationException("Utility class - cannot be instantiated");
    }

    /**
     * The cards' ranks, high first, repeats kept.
     */
    public static List<Integer> getSortedRanks(List<String> cards) {
        return cards.stream()
                .map(card -> RANKS.indexOf(card.charAt(0)) + 2)
                .sorted(Collections.reverseOrder())
                .collect(Collectors.toList());
    }

    /**
     * The five ranks of the highest straight, high first; the wheel ends with its ace as 1. Empty
     * where there is none.
     */
    public static List<Integer> checkStraight(List<Integer> ranks) {
        List<Integer> distinct = ranks.stream().distinct().sorted(Collections.reverseOrder())
                .collect(Collectors.toList());
        if (distinct.contains(14)) {
            // The ace is added again as 1, last, so A-2-3-4-5 shows as 5 to 1.
            distinct.add(1);
        }
        // The ranks are distinct and run high first, so a span of 4 over five of them means a run:
        // 9 - 5 = 4. The first run found is the highest.
        for (int i = 0; i + 4 < distinct.size(); i++) {
            if (distinct.get(i) - distinct.get(i + 4) == 4) {
                // A copy, so the caller may change it without touching distinct.
                return new ArrayList<>(distinct.subList(i, i + 5));
            }
        }
        return new ArrayList<>();
    }

    /**
     * The ranks seen exactly n times, high first.
     */
    public static List<Integer> getRanksByCount(Map<Integer, Long> rankCounts, int n) {
        return rankCounts.entrySet().stream()
                .filter(entry -> entry.getValue() == n)
                .map(Map.Entry::getKey)
                .sorted(Collections.reverseOrder())
                .collect(Collectors.toList());
    }

    public static boolean hasPair(List<String> board) {
        return countRanksSeen(board, 2) >= 1;
    }

    public static boolean hasTwoPair(List<String> board) {
        return countRanksSeen(board, 2) >= 2;
    }

    public static boolean hasThreeOfAKind(List<String> board) {
        return countRanksSeen(board, 3) >= 1;
    }

    /**
     * How many ranks the cards hold at least n times.
     */
    private static long countRanksSeen(List<String> cards, int n) {
        // "At least" makes trips count as a pair too: "7c,7s,7h" has a pair but not two pair.
        return getSortedRanks(cards).stream()
                .collect(Collectors.groupingBy(rank -> rank, Collectors.counting()))
                .values().stream()
                .filter(count -> count >= n)
                .count();
    }
}
