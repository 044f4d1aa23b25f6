/*
 * Four round values, declared in order so their ordinals run preflop to river.
 */
package dalvalia.gto_integrator;

public enum Round {
	PREFLOP, FLOP, TURN, RIVER
}
