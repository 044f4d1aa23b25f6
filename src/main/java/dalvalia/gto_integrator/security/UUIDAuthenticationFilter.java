/*
 * Authenticates a request by matching its Client-Id header against the clients configured in
 * SecurityProperties. On a match it stores a CustAuthentication named after the client, with the
 * client's roles as authorities, in the security context; otherwise the context is left as it was.
 * The request always continues down the chain, so refusing unknown clients is left to the
 * authorization rules.
 */
package dalvalia.gto_integrator.security;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

import dalvalia.gto_integrator.domain.CustAuthentication;

@Component
@RequiredArgsConstructor
public class UUIDAuthenticationFilter extends OncePerRequestFilter {

  private final SecurityProperties securityProperties;

  @Override
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
                                  FilterChain filterChain)
      throws ServletException, IOException {

    String uuid = request.getHeader("Client-Id");
    SecurityProperties.Client client = getClientByUUID(uuid);
    // A missing or unknown header gives null and no authentication, so protected paths are refused
    // later by the authorization rules.
    if (client != null) {

      List<SimpleGrantedAuthority> authorities = client.getRoles().stream()
          .map(SimpleGrantedAuthority::new)
          .toList();

      CustAuthentication authentication =
          new CustAuthentication(client.getName(), null, authorities);
      authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));

      SecurityContextHolder.getContext().setAuthentication(authentication);
    }

    filterChain.doFilter(request, response);
  }

  private SecurityProperties.Client getClientByUUID(String uuid) {
    // The first configured client whose uuid equals the header wins; a null header matches
    // nothing, because equals(null) is false.
    return securityProperties.getClients().stream().filter(client -> client.getUuid().equals(uuid))
        .findFirst().orElse(null);
  }
}
