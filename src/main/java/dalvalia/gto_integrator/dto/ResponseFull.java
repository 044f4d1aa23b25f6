package dalvalia.gto_integrator.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import dalvalia.gto_integrator.domain.ResponceAction;

/**
 * The full solver reply, read from its JSON: every action it gives.
 */
@Data
public class ResponseFull {

	private String code;
	private String msg;
	/**
	 * A reply without "actions" keeps this empty list.
	 */
	private List<ResponceAction> actions = new ArrayList<>();

	/**
	 * The solver's JSON carries no code: a reply without one is a success. An error stays as it is.
	 */
	public void fix() {
		// This runs only where the JSON gave no code at all.
		if (Objects.isNull(code)) {
			code = Response.SUCCESS_CODE;
			msg = Response.SUCCESS_MSG;
		}
	}

}
