/*
 * Poker hand math over string cards such as "Th": random-deal equity between hero and villains,
 * every two-card hand on a board ranked, range counts per hand rank with and without dead cards,
 * and the hero's win rate against a range. Each public method builds the board with getBoard,
 * takes known cards out with getDeck where it deals, and ranks hands through evaluate, which
 * passes the flop and the later cards to HandEvaluationUtils. The board must hold at least three
 * cards once blanks are removed, or evaluate's subList(0, 3) throws IndexOutOfBoundsException.
 */
package dalvalia.gto_integrator.hand_rank_module;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * Judges hands with HandEvaluationUtils. A blank turn or river means that card is not given.
 */
@Service
public class HandRankService {

    /**
     * Lowercase suit letters; joined after a RANKS character they form the deck's card names, e.g.
     * 'A' + "s" = "As".
     */
    private static final List<String> SUITS = Arrays.asList("h", "d", "c", "s");

    /**
     * Deals the board cards not given at random, iterations times; the best hand wins the deal and
     * an equal best is a tie.
     */
    public HandRankResult getPlayerWinProbabilities(HandRankPayload payload) {
        long start = System.nanoTime();
        List<String> givenBoard = getBoard(payload.getFlop(), payload.getTurn(), payload.getRiver());
        // Board, hero and every villain's cards are taken out of the deck so no card is dealt
        // twice.
        List<String> knownCards = new ArrayList<>(givenBoard);
        knownCards.addAll(payload.getHeroCards());
        payload.getVillainCards().values().forEach(knownCards::addAll);
        List<String> deck = getDeck(knownCards);

        int heroWins = 0;
        int ties = 0;
        Map<String, Integer> villainWins = new HashMap<>();
        // Seeded with 0 so a villain who never wins still appears in the result.
        payload.getVillainCards().keySet().forEach(villain -> villainWins.put(villain, 0));
        for (int i = 0; i < payload.getIterations(); i++) {
            Collections.shuffle(deck);
            List<String> board = new ArrayList<>(givenBoard);
            // Deals only the missing board cards: a flop-only board takes 2 from the shuffled
            // deck, a full board takes 0, so every deal then repeats the same outcome.
            board.addAll(deck.subList(0, 5 - givenBoard.size()));

            // The hero starts as the best hand and each villain is compared with the current best,
            // so a later, stronger villain clears an earlier tie and takes the deal.
            HandEvaluationResult best = evaluate(payload.getHeroCards(), board);
            String winner = null;
            boolean tie = false;
            for (Map.Entry<String, List<String>> villain : payload.getVillainCards().entrySet()) {
                HandEvaluationResult result = evaluate(villain.getValue(), board);
                int comparison = result.compareTo(best);
                if (comparison > 0) {
                    best = result;
                    winner = villain.getKey();
                    tie = false;
                } else if (comparison == 0) {
                    // A tie is any hand equal to the current best; the deal then counts as a tie
                    // and for no single player.
                    tie = true;
                }
            }
            if (tie) {
                ties++;
            } else if (Objects.isNull(winner)) {
                heroWins++;
            } else {
                villainWins.merge(winner, 1, Integer::sum);
            }
        }

        HandRankResult result = new HandRankResult();
        // E.g. 250 hero wins in 1000 iterations gives 25.0.
        result.setHeroWinPercentage(heroWins * 100.0 / payload.getIterations());
        Map<String, Double> handWinPercentage = new HashMap<>();
        villainWins.forEach((villain, wins) -> handWinPercentage.put(villain, wins * 100.0 / payload.getIterations()));
        result.setHandWinPercentage(handWinPercentage);
        result.setTie(ties * 100.0 / payload.getIterations());
        result.setSecondsElapsed(secondsSince(start));
        return result;
    }

    /**
     * Every two-card hand of the cards not on the board, added from the weakest to the strongest.
     */
    public NutHandHolder getNuts(List<String> flop, String turn, String river) {
        long start = System.nanoTime();
        List<String> board = getBoard(flop, turn, river);
        List<String> deck = getDeck(board);
        Map<List<String>, HandEvaluationResult> results = new HashMap<>();
        // Each unordered pair once, i < j: after a flop 49 cards remain, giving 49 * 48 / 2 = 1176
        // hands.
        for (int i = 0; i < deck.size(); i++) {
            for (int j = i + 1; j < deck.size(); j++) {
                List<String> hand = Arrays.asList(deck.get(i), deck.get(j));
                results.put(hand, evaluate(hand, board));
            }
        }
        NutHandHolder nutHandHolder = new NutHandHolder();
        // The ascending sort by HandEvaluationResult feeds the weakest hand first; hands that
        // compare equal keep the HashMap's iteration order.
        results.entrySet().stream()
                .sorted(Map.Entry.comparingByValue())
                .forEach(entry -> nutHandHolder.addHand(entry.getValue().getHandRank(), entry.getKey()));
        nutHandHolder.setSecondsElapsed(secondsSince(start));
        return nutHandHolder;
    }

    /**
     * Counts the range's combos per HandRank on the board, then again without those holding a dead
     * card.
     */
    public NutResult getHandRankCounts(NutPayload payload) {
        List<String> board = getBoard(payload.getFlopCards(), payload.getTurnCard(), payload.getRiverCard());
        NutResult nutResult = new NutResult();
        // First pass blocks only the board cards.
        nutResult.setRangeCounts(countRange(payload.getRange(), board, board, nutResult, false));

        List<String> blockedCards = new ArrayList<>(board);
        if (Objects.nonNull(payload.getDeadCards())) {
            blockedCards.addAll(payload.getDeadCards());
        }
        // Second pass also blocks the dead cards, with isDead true so its results go to the
        // dead-card side of nutResult.
        nutResult.setDeadCardsRangeCounts(countRange(payload.getRange(), board, blockedCards, nutResult, true));

        int total = nutResult.getTotalRangeCount();
        // Percentage of the range lost to dead cards, e.g. 100 combos falling to 80 gives 20.0; an
        // empty range gives 0 instead of dividing by zero.
        nutResult.setDifference(total == 0 ? 0 : (total - nutResult.getTotalDeadCardsRangeCount()) * 100.0 / total);
        return nutResult;
    }

    /**
     * The hero's win percentage against each range combo on the board, a tie counting half; only
     * combos of the given hand strengths count where any are given.
     */
    public double getHeroWinRateVsRange(List<String> heroCards, List<String> flop, String turn, String river,
                                        List<String> range, List<String> handStrengths) {
        List<String> board = getBoard(flop, turn, river);
        List<String> blockedCards = new ArrayList<>(board);
        // Combos sharing a card with the board or the hero cannot be dealt and are skipped.
        blockedCards.addAll(heroCards);
        HandEvaluationResult heroResult = evaluate(heroCards, board);

        double wins = 0;
        int count = 0;
        for (String combo : range) {
            // Combos are cards joined by ';', e.g. "Ah;Kd".
            List<String> hand = Arrays.asList(combo.split(";"));
            if (hand.stream().anyMatch(blockedCards::contains)) {
                continue;
            }
            HandEvaluationResult result = evaluate(hand, board);
            // The filter matches HandRank names, so strengths must be given as enum names such as
            // "TWO_PAIR".
            if (Objects.nonNull(handStrengths) && !handStrengths.isEmpty()
                    && !handStrengths.contains(result.getHandRank().name())) {
                continue;
            }
            int comparison = heroResult.compareTo(result);
            // E.g. a win, a tie and a loss give 1.5 * 100 / 3 = 50.0.
            wins += comparison > 0 ? 1 : comparison == 0 ? 0.5 : 0;
            count++;
        }
        // No counted combos gives 0 instead of dividing by zero.
        return count == 0 ? 0 : wins * 100 / count;
    }

    private Map<String, Integer> countRange(List<String> range, List<String> board, List<String> blockedCards,
                                            NutResult nutResult, boolean isDead) {
        Map<String, Integer> counts = new HashMap<>();
        int total = 0;
        for (String combo : range) {
            List<String> hand = Arrays.asList(combo.split(";"));
            if (hand.stream().anyMatch(blockedCards::contains)) {
                continue;
            }
            String handRank = evaluate(hand, board).getHandRank().name();
            counts.merge(handRank, 1, Integer::sum);
            // Each counted combo is also handed to nutResult under its rank name, with isDead
            // telling which pass it belongs to.
            nutResult.addRangeHand(handRank, combo, isDead);
            total++;
        }
        nutResult.setTotalCount(total, isDead);
        return counts;
    }

    private HandEvaluationResult evaluate(List<String> hand, List<String> board) {
        // The first three cards are the flop; the rest, possibly none, are the turn and river.
        return HandEvaluationUtils.evaluateBestHand(hand, board.subList(0, 3), board.subList(3, board.size()));
    }

    private List<String> getBoard(List<String> flop, String turn, String river) {
        // Copies the flop so the caller's list is not changed; the flop must not be null.
        List<String> board = new ArrayList<>(flop);
        board.add(turn);
        board.add(river);
        // Removing blanks after adding keeps flop, turn, river order, so a blank turn with a river
        // given moves the river into fourth place.
        board.removeIf(card -> Objects.isNull(card) || card.isBlank());
        return board;
    }

    private List<String> getDeck(List<String> knownCards) {
        List<String> deck = new ArrayList<>();
        for (char rank : HandRankUtils.RANKS.toCharArray()) {
            for (String suit : SUITS) {
                // Known cards must use the same rank character and a lowercase suit, or they stay
                // in the deck.
                if (!knownCards.contains(rank + suit)) {
                    deck.add(rank + suit);
                }
            }
        }
        return deck;
    }

    private double secondsSince(long start) {
        // Nanosecond difference turned into seconds.
        return (System.nanoTime() - start) / 1_000_000_000.0;
    }

    /**
     * A hand's rank and the card ranks that decide between hands of that rank.
     */
    public static class HandEvaluationResult implements Comparable<HandEvaluationResult> {
        private final HandRank handRank;
        private final List<Integer> ranks;

        public HandEvaluationResult(HandRank handRank, List<Integer> ranks) {
            this.handRank = handRank;
            this.ranks = ranks;
        }

        public HandRank getHandRank() {
            return handRank;
        }

        /**
         * Compares by HandRank's enum order first, then the deciding ranks position by position up
         * to the shorter list's length; e.g. two pairs of aces with kickers K and Q differ at the
         * first unequal rank.
         */
        @Override
        public int compareTo(HandEvaluationResult other) {
            int comparison = handRank.compareTo(other.handRank);
            for (int i = 0; comparison == 0 && i < Math.min(ranks.size(), other.ranks.size()); i++) {
                comparison = Integer.compare(ranks.get(i), other.ranks.get(i));
            }
            return comparison;
        }
    }
}
