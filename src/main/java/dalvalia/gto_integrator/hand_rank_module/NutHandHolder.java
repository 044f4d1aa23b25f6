/*
 * Collects poker hands grouped by HandRank and numbers each one with a running counter in the
 * order it is added, so a hand's nutNo is its insertion position. addHand and addHandFull feed the
 * nuts map. getNutsMap, getNuts, getHandStrength and toList read it back ranked by nutNo,
 * ascending for the strength lookup and descending for the listing views. secondsElapsed is only
 * stored here and echoed at the end of toList.
 */
package dalvalia.gto_integrator.hand_rank_module;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@Schema(hidden = true)
public class NutHandHolder {
    @JsonIgnore
    private int counter = 1;
    HashMap<HandRank, List<Hand>> nuts = new HashMap<>();
    double secondsElapsed;

    public HashMap<HandRank, List<Hand>> getNuts() {
        return nuts;
    }

    public double getSecondsElapsed() {
        return secondsElapsed;
    }

    public void setSecondsElapsed(double secondsElapsed) {
        this.secondsElapsed = secondsElapsed;
    }

    /**
     * Skips a hand whose joined code, or the code of its first two cards swapped, is already under
     * the same rank, so "AhKd" and "KdAh" count once. A skipped hand takes no counter value, and
     * duplicates across different ranks are not checked.
     */
    public void addHand(HandRank handRank, List<String> wholeCards) {
        String hand = String.join("", wholeCards);
        String reversedHand = reverse(wholeCards);

        if (nuts.containsKey(handRank)) {
            if (nuts.get(handRank).stream()
                    .noneMatch(p -> p.getCode().equals(hand) || p.getCode().equals(reversedHand))) {
                nuts.get(handRank).add(new Hand(hand, wholeCards, counter));
                counter++;
            }
        } else {
            List<Hand> hands = new ArrayList<>();
            hands.add(new Hand(hand, wholeCards, counter));
            nuts.put(handRank, hands);
            counter++;
        }
    }

    /**
     * Same as addHand but with no duplicate check, so every call consumes a counter value.
     */
    public void addHandFull(HandRank handRank, List<String> wholeCards) {
        String hand = String.join("", wholeCards);
        if (nuts.containsKey(handRank)) {
            nuts.get(handRank).add(new Hand(hand, wholeCards, counter));
            counter++;
        } else {
            List<Hand> hands = new ArrayList<>();
            hands.add(new Hand(hand, wholeCards, counter));
            nuts.put(handRank, hands);
            counter++;
        }
    }

    /**
     * Expects at least two cards, each with a first character. It tries the exact pair, then the
     * swapped pair, then the two rank characters alone in both orders. For example, with 10 hands
     * added (counter 11) and a hit at position 3, the integer division 300 / 11 gives 27, returned
     * as 27.0. A hand that is not found gives 0.0.
     */
    public Double getHandStrength(List<String> hands) {
        Map<String, Integer> map = getNutsMap(counter);
        Integer handNo = null;
        String card1 = hands.get(0);
        String card2 = hands.get(1);

        String card1Rank = String.valueOf(card1.charAt(0));
        String card2Rank = String.valueOf(card2.charAt(0));

        if (map.containsKey(card1 + card2)) {
            handNo = map.get(card1 + card2);
        } else if (map.containsKey(card2 + card1)) {
            handNo = map.get(card2 + card1);
        } else if (map.containsKey(card1Rank + card2Rank)) {
            handNo = map.get(card1Rank + card2Rank);
        } else if (map.containsKey(card2Rank + card1Rank)) {
            handNo = map.get(card2Rank + card1Rank);
        }

        if (handNo == null)
            return 0.0;
        return (double) (handNo * 100 / counter);
    }

    /**
     * Sorts every hand by ascending nutNo, keeps the first count, and maps the joined cards to a
     * 1-based position. When the same cards appear twice, the first and lower position is kept,
     * but the position counter still advances.
     */
    public Map<String, Integer> getNutsMap(int count) {
        AtomicInteger i = new AtomicInteger(1);
        return nuts.values().stream() // Stream<List<Hand>>
                .flatMap(List::stream) // Stream<Hand>
                .sorted(Comparator.comparingInt(hand -> hand.nutNo)) // Sırala
                .limit(count)
                .collect(Collectors.toMap(
                        hand -> String.join("", hand.cards),
                        hand -> i.getAndIncrement(),
                        (e1, e2) -> e1,
                        LinkedHashMap::new));
    }

    private String reverse(List<String> wholeCards) {
        return wholeCards.get(1) + wholeCards.get(0);
    }

    public int getCounter() {
        return counter;
    }

    /**
     * One added hand: its joined card code, the cards list as passed in, and its nutNo.
     */
    static class Hand {
        String code;
        int nutNo;
        List<String> cards;

        Hand(String code, List<String> cards, int nutNo) {
            this.code = code;
            this.cards = cards;
            this.nutNo = nutNo;
        }

        public String getCode() {
            return code;
        }

        public int getNutNo() {
            return nutNo;
        }

        public List<String> getCards() {
            return cards;
        }
    }

    /**
     * Mirror of getNutsMap that puts the highest nutNo first, so the most recently added hand gets
     * key 1. Keys run from 1 to count, and the card lists are the values.
     */
    public Map<Integer, List<String>> getNuts(int count) {
        AtomicInteger i = new AtomicInteger(1);
        return nuts.values().stream() // Stream<List<Hand>>
                .flatMap(List::stream) // Stream<Hand>
                .sorted(Comparator.comparingInt(hand -> -hand.nutNo)) // Sırala
                .limit(count)
                .collect(Collectors.toMap(
                        hand -> i.getAndIncrement(),
                        hand -> hand.cards,
                        (e1, e2) -> e1,
                        LinkedHashMap::new));
    }

    /**
     * Sections follow a fixed order from STRAIGHT_FLUSH down to HIGH_CARD, whatever the map's
     * order, and the elapsed-time line always comes last.
     */
    public List<String> toList() {
        List<String> lines = new ArrayList<>();
        lines.addAll(getOrderedHands(HandRank.STRAIGHT_FLUSH));
        lines.addAll(getOrderedHands(HandRank.FOUR_OF_A_KIND));
        lines.addAll(getOrderedHands(HandRank.FULL_HOUSE));
        lines.addAll(getOrderedHands(HandRank.FLUSH));
        lines.addAll(getOrderedHands(HandRank.STRAIGHT));
        lines.addAll(getOrderedHands(HandRank.THREE_OF_A_KIND));
        lines.addAll(getOrderedHands(HandRank.TWO_PAIR));
        lines.addAll(getOrderedHands(HandRank.PAIR));
        lines.addAll(getOrderedHands(HandRank.HIGH_CARD));

        lines.add("secondsElapsed: " + secondsElapsed);

        return lines;
    }

    private List<String> getOrderedHands(HandRank handRank) {
        // A rank with no hands contributes nothing, not even its header line.
        if (!nuts.containsKey(handRank)) return Collections.emptyList();
        List<Hand> hands = nuts.get(handRank);
        // Sorts the stored list in place, so the lists returned by getNuts() stay in descending
        // nutNo order after this call.
        hands.sort(Comparator.comparing(Hand::getNutNo).reversed());
        List<String> list = new ArrayList<>();
        list.add("------------" + handRank.name() + "-------------");
        for (Hand hand : hands) {
            list.add("Hand: " + hand.getCode() + " hand rank: " + hand.getNutNo());
        }
        return list;
    }
}
