/*
 * Exposes the strategy API as four POST endpoints, each gated by its own role and each handing the
 * validated request body straight to GtoStrategyService. Validation runs before the service is
 * called, so a body that fails its constraints is rejected without reaching it. The strategy and
 * team-play endpoints share the STANDARD role and the Response type, while full strategy and
 * payload need separate roles.
 */
package dalvalia.gto_integrator.controller;

import jakarta.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import dalvalia.gto_integrator.domain.Request;
import dalvalia.gto_integrator.dto.Response;
import dalvalia.gto_integrator.dto.ResponseFull;
import dalvalia.gto_integrator.service.GtoStrategyService;

@RestController
@RequestMapping("/api/v1/gto")
@RequiredArgsConstructor
public class GtoStrategyController {

	private final GtoStrategyService gtoStrategyService;

	@PostMapping("/strategy")
	@PreAuthorize("hasRole('STANDARD')")
	public Response getGtoStrategy(@Valid @RequestBody Request body) {
		return gtoStrategyService.getGtoStrategy(body);
	}

	@PostMapping("/team-play-strategy")
	@PreAuthorize("hasRole('STANDARD')")
	public Response getTeamPlayGtoStrategy(@Valid @RequestBody Request body) {
		return gtoStrategyService.getTeamPlayGtoStrategy(body);
	}

	@PostMapping("/full-strategy")
	@PreAuthorize("hasRole('FULL')")
	public ResponseFull getGtoFullStrategy(@Valid @RequestBody Request body) {
		return gtoStrategyService.getGtoFullStrategy(body);
	}

	@PostMapping("/payload")
	@PreAuthorize("hasRole('PAYLOAD')")
	public String getPayload(@Valid @RequestBody Request body) {
		return gtoStrategyService.getPayload(body);
	}

}
