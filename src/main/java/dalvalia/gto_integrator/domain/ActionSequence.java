/*
 * Holds one action entry as three strings, generated accessors included.
 */
package dalvalia.gto_integrator.domain;

import lombok.Data;

@Data
public class ActionSequence {

	private String player_id;
	private String bet_type;
	private String amount;

}
