/*
 * Classifies a poker hand by combining hole cards with the board and testing categories from
 * strongest to weakest, returning the first match with the rank values that decide ties. Each card
 * string holds its rank in the first character and its suit in the second. The first overload
 * builds the combined list, sorted ranks and per-suit counts, then delegates to the second, which
 * relies on HandRankUtils for straights, rank grouping and board pattern checks. Trips, two pair
 * and pair are also checked against the board alone, and a failed check lets the hand fall through
 * to a lower category.
 */
package dalvalia.gto_integrator.hand_rank_module;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class HandEvaluationUtils {

    /**
     * Throws so that even reflective construction fails; every member is static.
     */
    private HandEvaluationUtils() {
        // Prevent instantiation
        throw new UnsupportedOperationException("Utility class - cannot be instantiated");
    }

    /**
     * Expects hand, flop and turnAndRiver to be non-null; turnAndRiver may be empty for a
     * flop-only evaluation, in which case the board is just the flop.
     */
    public static HandRankService.HandEvaluationResult evaluateBestHand(List<String> hand, List<String> flop, List<String> turnAndRiver) {
        // Combine all cards into a single list for evaluation
        List<String> combinedCards = new ArrayList<>(hand);
        combinedCards.addAll(flop);
        combinedCards.addAll(turnAndRiver);

        List<String> board = new ArrayList<>(flop);
        if (!turnAndRiver.isEmpty()) {
            board.addAll(turnAndRiver);
        }

        List<Integer> sortedRanks = HandRankUtils.getSortedRanks(combinedCards);
        // Keys on the second character of each card, so suitCounts maps each suit to how many of
        // the combined cards carry it.
        Map<Character, Long> suitCounts = combinedCards.stream()
                .collect(Collectors.groupingBy(card -> card.charAt(1), Collectors.counting()));

        return evaluateBestHand(combinedCards, sortedRanks, suitCounts, board);
    }

    public static HandRankService.HandEvaluationResult evaluateBestHand(List<String> combinedCards, List<Integer> sortedRanks, Map<Character, Long> suitCounts, List<String> board) {
        // A flush needs a suit held by five, six or seven of the combined cards.
        boolean isFlush = suitCounts.containsValue(5L) || suitCounts.containsValue(6L) || suitCounts.containsValue(7L);
        List<Integer> straightHighCards = HandRankUtils.checkStraight(sortedRanks);

        // Get ranks from the board
        List<Integer> boardSortedRanks = HandRankUtils.getSortedRanks(board);

        // The straight and the flush may come from different cards, so together they only gate
        // this search; each suit with five or more cards then has its own ranks tested for a
        // straight.
        if (isFlush && !straightHighCards.isEmpty()) {
            // Check for straight flush
            for (char suit : suitCounts.keySet()) {
                if (suitCounts.get(suit) >= 5) {
                    // Converts each rank character to its index in HandRankUtils.RANKS plus two,
                    // so the first rank in that string maps to 2; checkStraight is given distinct
                    // ranks, highest first.
                    List<Integer> suitedRanks = combinedCards.stream()
                            .filter(card -> card.charAt(1) == suit)
                            .map(card -> HandRankUtils.RANKS.indexOf(card.charAt(0)) + 2)
                            .distinct()
                            .sorted(Collections.reverseOrder())
                            .collect(Collectors.toList());
                    List<Integer> straightFlushCards = HandRankUtils.checkStraight(suitedRanks);
                    if (!straightFlushCards.isEmpty()) {
                        return new HandRankService.HandEvaluationResult(HandRank.STRAIGHT_FLUSH, straightFlushCards);
                    }
                }
            }
        }

        // Counts how often each rank value appears in sortedRanks, feeding the four-of-a-kind,
        // trips and pair lookups below.
        Map<Integer, Long> rankCounts = sortedRanks.stream()
                .collect(Collectors.groupingBy(rank -> rank, Collectors.counting()));

        // Check for four of a kind
        List<Integer> fourOfAKind = HandRankUtils.getRanksByCount(rankCounts, 4);
        if (!fourOfAKind.isEmpty()) {
            // Kickers drop every copy of the quad rank, so the result is the quad rank followed by
            // the first remaining rank in sortedRanks.
            List<Integer> kickers = sortedRanks.stream().filter(rank -> !fourOfAKind.contains(rank)).collect(Collectors.toList());
            return new HandRankService.HandEvaluationResult(HandRank.FOUR_OF_A_KIND, Arrays.asList(fourOfAKind.get(0), kickers.get(0)));
        }

        // Check for full house
        List<Integer> threeOfAKind = HandRankUtils.getRanksByCount(rankCounts, 3);
        List<Integer> pairs = HandRankUtils.getRanksByCount(rankCounts, 2);
        // Two sets of trips also make a full house, with the lower set used as the pair; for
        // example ranks 9,9,9,5,5,5,K give [9, 5].
        if (!threeOfAKind.isEmpty() && (!pairs.isEmpty() || threeOfAKind.size() == 2)) {
            List<Integer> fullHouse = new ArrayList<>();
            threeOfAKind.sort(Collections.reverseOrder());
            fullHouse.add(threeOfAKind.get(0)); // Highest three of a kind
            if (threeOfAKind.size() > 1) {
                fullHouse.add(threeOfAKind.get(1)); // Second highest three of a kind acts as the pair
            } else {
                fullHouse.add(pairs.get(0)); // If only one three of a kind, use the first pair
            }
            return new HandRankService.HandEvaluationResult(HandRank.FULL_HOUSE, fullHouse);
        }

        // Check for flush
        if (isFlush) {
            // Uses the first suit whose count is five or more.
            char flushSuit = suitCounts.entrySet().stream().filter(entry -> entry.getValue() >= 5).findFirst().get().getKey();
            List<Integer> flushRanks = combinedCards.stream()
                    .filter(card -> card.charAt(1) == flushSuit)
                    .map(card -> HandRankUtils.RANKS.indexOf(card.charAt(0)) + 2)
                    .sorted(Collections.reverseOrder())
                    .collect(Collectors.toList());
            // Keeps only the five highest ranks of the flush suit, so a six- or seven-card flush
            // is cut to its top five.
            return new HandRankService.HandEvaluationResult(HandRank.FLUSH, flushRanks.subList(0, 5));
        }

        // Check for straight
        if (!straightHighCards.isEmpty()) {
            return new HandRankService.HandEvaluationResult(HandRank.STRAIGHT, straightHighCards);
        }

        // Check for three of a kind
        if (!threeOfAKind.isEmpty() && !HandRankUtils.hasThreeOfAKind(board)) {
            List<Integer> playableCards = new ArrayList<>(threeOfAKind);
            List<Integer> kickers = sortedRanks.stream().filter(rank -> !threeOfAKind.contains(rank)).collect(Collectors.toList());
            // Appends the first two kickers in sortedRanks order, or fewer when fewer other cards
            // remain.
            playableCards.addAll(kickers.subList(0, Math.min(2, kickers.size())));
            return new HandRankService.HandEvaluationResult(HandRank.THREE_OF_A_KIND, playableCards);
        }

        // Check for two pairs
        if (pairs.size() >= 2 && isValidTwoPair(boardSortedRanks, board, pairs)) {
            // Sorting happens only after the validity check, putting the two highest pairs first;
            // with three pairs the lowest is dropped and may become the kicker.
            pairs.sort(Collections.reverseOrder());
            List<Integer> playableCards = new ArrayList<>(pairs.subList(0, 2));
            List<Integer> kickers = sortedRanks.stream().filter(rank -> !playableCards.contains(rank)).collect(Collectors.toList());
            if (!kickers.isEmpty()) {
                playableCards.add(kickers.get(0)); // Add one kicker
            }
            return new HandRankService.HandEvaluationResult(HandRank.TWO_PAIR, playableCards);
        }

        // Check for a single pair
        if (!pairs.isEmpty() && !HandRankUtils.hasPair(board)) {
            List<Integer> playableCards = new ArrayList<>(pairs);
            List<Integer> kickers = sortedRanks.stream().filter(rank -> !pairs.contains(rank)).collect(Collectors.toList());
            // Follows the pair ranks with up to three kickers, fewer when the hand is short.
            playableCards.addAll(kickers.subList(0, Math.min(3, kickers.size())));
            return new HandRankService.HandEvaluationResult(HandRank.PAIR, playableCards);
        }

        // Default to high card
        return new HandRankService.HandEvaluationResult(HandRank.HIGH_CARD, sortedRanks.subList(0, 5));
    }

    /**
     * Called before pairs is sorted, so pairs.get(0) and pairs.get(1) follow the order
     * getRanksByCount returned; a board for which hasTwoPair is false always passes.
     */
    private static boolean isValidTwoPair(List<Integer> boardSortedRanks, List<String> board, List<Integer> pairs) {
        if (HandRankUtils.hasTwoPair(board) && pairs.size() > 2) {
            // Valid unless the first two pairs both appear on the board
            return !boardSortedRanks.contains(pairs.get(0)) || !boardSortedRanks.contains(pairs.get(1));
        } else if (HandRankUtils.hasTwoPair(board) && pairs.size() == 2) {
            // Invalid because it uses both pairs from the board
            return false;
        }
        return true;
    }
}
