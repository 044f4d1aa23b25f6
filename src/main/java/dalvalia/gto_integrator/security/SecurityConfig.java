/*
 * Builds the one HTTP security chain: stateless, without CSRF, with a fixed list of documentation,
 * static and hand-rank paths open to all, and every other request required to be authenticated.
 * The Client-Id header filter supplies that authentication before basic authentication runs, and
 * the client logging filter is ordered right after it.
 */
package dalvalia.gto_integrator.security;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

@Configuration
@EnableMethodSecurity
@RequiredArgsConstructor
public class SecurityConfig {

  private final UUIDAuthenticationFilter uuidAuthenticationFilter;

  private final ClientLoggingFilter clientLoggingFilter;

  @Bean
  protected SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {

    // CSRF protection is off, since credentials travel in a header rather than a session cookie.
    http.csrf(csrf -> csrf.disable());

    // STATELESS keeps Spring Security from creating an HTTP session, so the header has to be sent
    // on every request.
    http.sessionManagement(
        session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS));

    // Matchers are checked in order; any path not listed falls through to
    // anyRequest().authenticated().
    http.authorizeHttpRequests(
        auth ->
            auth.requestMatchers("/swagger-ui/**")
                .permitAll()
                .requestMatchers(
                    "/v3/api-docs*/**",
                    "/error",
                    "/hand-rank",
                    "/favicon.ico",
                    "/rank-counts",
                    "/hand-rank/**",
                    "/index.html",
                    "/static/**",
                    "/images/**",
                    "/js/**",
                    "/css/**")
                .permitAll()
                .anyRequest()
                .authenticated());

    // Add your custom filters BEFORE or AFTER the default ones
    http.addFilterBefore(uuidAuthenticationFilter, BasicAuthenticationFilter.class);
    // Placing this filter relative to UUIDAuthenticationFilter needs that filter registered first,
    // which the line above does.
    http.addFilterAfter(clientLoggingFilter, UUIDAuthenticationFilter.class);

    return http.build();
  }
}
