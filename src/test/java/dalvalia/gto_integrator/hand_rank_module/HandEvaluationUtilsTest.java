/*
 * Unit tests of HandEvaluationUtils.evaluateBestHand: hands and boards are comma-separated cards,
 * and evaluate splits the board into its first three cards and the rest, as HandRankService does.
 */
package dalvalia.gto_integrator.hand_rank_module;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class HandEvaluationUtilsTest {

    private static HandRankService.HandEvaluationResult evaluate(String hand, String board) {
        List<String> boardCards = Arrays.asList(board.split(","));
        return HandEvaluationUtils.evaluateBestHand(Arrays.asList(hand.split(",")), boardCards.subList(0, 3),
                boardCards.subList(3, boardCards.size()));
    }

    private static HandRank rank(String hand, String board) {
        return evaluate(hand, board).getHandRank();
    }

    @Test
    void eachHandRank() {
        // Each line reaches one HandRank, from HIGH_CARD up to STRAIGHT_FLUSH.
        assertThat(rank("Ah,Kd", "2c,7s,9h,Jd,4c")).isEqualTo(HandRank.HIGH_CARD);
        assertThat(rank("Ah,Kd", "Ac,7s,9h,Jd,4c")).isEqualTo(HandRank.PAIR);
        assertThat(rank("Ah,Kd", "Ac,Ks,9h,Jd,4c")).isEqualTo(HandRank.TWO_PAIR);
        assertThat(rank("Ah,Ad", "Ac,7s,9h,Jd,4c")).isEqualTo(HandRank.THREE_OF_A_KIND);
        assertThat(rank("Th,9d", "8c,7s,6h,Kd,2c")).isEqualTo(HandRank.STRAIGHT);
        assertThat(rank("Ah,3h", "Kh,7h,9h,Jd,4c")).isEqualTo(HandRank.FLUSH);
        assertThat(rank("Ah,Ad", "Ac,Ks,Kh,Jd,4c")).isEqualTo(HandRank.FULL_HOUSE);
        assertThat(rank("Ah,Ad", "Ac,As,9h,Jd,4c")).isEqualTo(HandRank.FOUR_OF_A_KIND);
        assertThat(rank("9h,8h", "7h,6h,5h,Kd,2c")).isEqualTo(HandRank.STRAIGHT_FLUSH);
        // A straight and a flush of different cards are a flush.
        assertThat(rank("9h,8d", "7h,6h,5h,2h,Kc")).isEqualTo(HandRank.FLUSH);
    }

    @Test
    void wheelIsTheLowestStraight() {
        assertThat(rank("Ah,2d", "3c,4s,5h,Kd,9c")).isEqualTo(HandRank.STRAIGHT);
        // The wheel's ace counts low, so 5-high loses to the 6-high straight made with 6h.
        assertThat(evaluate("Ah,2d", "3c,4s,5h,Kd,9c").compareTo(evaluate("6h,2d", "3c,4s,5h,Kd,9c"))).isNegative();
        assertThat(rank("Ah,2h", "3h,4h,5h,Kd,9c")).isEqualTo(HandRank.STRAIGHT_FLUSH);
    }

    @Test
    void equalRanksCompareByTheirCards() {
        // Both make a pair of aces; the king kicker beats the queen.
        assertThat(evaluate("Ah,Kd", "Ac,7s,9h,Jd,4c").compareTo(evaluate("Ad,Qd", "Ac,7s,9h,Jd,4c"))).isPositive();
        // Same ranks in other suits compare equal.
        assertThat(evaluate("Ah,Kd", "Ac,7s,9h,Jd,4c").compareTo(evaluate("As,Kc", "Ac,7s,9h,Jd,4c"))).isZero();
    }

    @Test
    void whatStandsOnTheBoardAloneIsNotThePlayers() {
        // A pair, trips or two pair made by the board alone leaves the player at HIGH_CARD.
        assertThat(rank("Ah,Kd", "7c,7s,9h,Jd,4c")).isEqualTo(HandRank.HIGH_CARD);
        assertThat(rank("Ah,Kd", "7c,7s,7h,Jd,4c")).isEqualTo(HandRank.HIGH_CARD);
        assertThat(rank("Ah,Kd", "7c,7s,9h,9d,4c")).isEqualTo(HandRank.HIGH_CARD);
        // The board's sevens count once the player adds a pair of aces, giving TWO_PAIR.
        assertThat(rank("Ah,Kd", "Ac,7s,7h,Jd,4c")).isEqualTo(HandRank.TWO_PAIR);
    }
}
