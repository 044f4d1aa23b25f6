/*
 * Authentication token that also carries the current round as a settable string alongside
 * principal, credentials and authorities.
 */
package dalvalia.gto_integrator.domain;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class CustAuthentication extends UsernamePasswordAuthenticationToken {

	@Getter
	@Setter
	private String currentRound;

	/**
	 * Inherited two-argument form creates an unauthenticated token.
	 */
	public CustAuthentication(Object principal, Object credentials) {
		super(principal, credentials);
	}

	/**
	 * Inherited form with authorities marks the token authenticated.
	 */
	public CustAuthentication(Object principal, Object credentials,
			Collection<? extends GrantedAuthority> authorities) {
		super(principal, credentials, authorities);
	}

}
