/*
 * Tracks one player's chip amounts and moves money into the pot.
 */
package dalvalia.gto_integrator.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Player {

	private Integer playerId;
	private Double amount;
	private Double inPot;
	private Double available;

	/**
	 * Moves amt from available to inPot, keeping their sum unchanged; null fields cause a
	 * NullPointerException on unboxing.
	 */
	public void addPot(Double amt) {
		inPot += amt;
		available -= amt;
	}

}
