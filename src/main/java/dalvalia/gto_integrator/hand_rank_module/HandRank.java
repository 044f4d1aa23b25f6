/*
 * Hand categories, declared from weakest to strongest.
 */
package dalvalia.gto_integrator.hand_rank_module;

public enum HandRank {
    HIGH_CARD,
    PAIR,
    TWO_PAIR,
    THREE_OF_A_KIND,
    STRAIGHT,
    FLUSH,
    FULL_HOUSE,
    FOUR_OF_A_KIND,
    STRAIGHT_FLUSH
}
