package dalvalia.gto_integrator.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import dalvalia.gto_integrator.domain.ActionSequence;

/**
 * The action the solver chose for the current player. Code "100" with msg "success" when an action
 * is added; the service sets "102" / "error" on failure.
 */
@Data
public class Response {

	public static final String SUCCESS_CODE = "100";
	public static final String SUCCESS_MSG = "success";

	private String code;
	private String msg;
	private List<ActionSequence> actions = new ArrayList<>();

	/**
	 * Each added action marks the whole response a success.
	 */
	public void addAction(String playerId, String betType, String amount) {
		ActionSequence action = new ActionSequence();
		action.setPlayer_id(playerId);
		action.setBet_type(betType);
		action.setAmount(amount);
		actions.add(action);
		// This overwrites any error code set before the action was added.
		code = SUCCESS_CODE;
		msg = SUCCESS_MSG;
	}

}
