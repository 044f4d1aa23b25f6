/*
 * Servlet filter that wraps the request and response to capture their bodies, lets the rest of the
 * chain run, then in a finally block builds a LogEntity from the caller's CustAuthentication and
 * the captured bodies and hands it to DataStrorageService. The response body stays in the wrapper
 * until copyBodyToResponse, so the client gets nothing before the row is built.
 */
package dalvalia.gto_integrator.security;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;

import dalvalia.gto_integrator.domain.CustAuthentication;
import dalvalia.gto_integrator.domain.LogEntity;
import dalvalia.gto_integrator.service.DataStrorageService;

/**
 * Logs each call of a known client as a LogEntity row, with its request and response bodies. A
 * request with no known client passes on unlogged.
 */
@Component
@RequiredArgsConstructor
public class ClientLoggingFilter extends OncePerRequestFilter {

  private final DataStrorageService dataStrorageService;

  @Override
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
                                  FilterChain filterChain)
      throws ServletException, IOException {

    // The authentication must already be in the security context when this runs, so this filter
    // has to sit after the one that sets it.
    if (!(SecurityContextHolder.getContext()
        .getAuthentication() instanceof CustAuthentication authentication)) {
      filterChain.doFilter(request, response);
      return;
    }

    ContentCachingRequestWrapper requestWrapper = new ContentCachingRequestWrapper(request);
    // The response wrapper buffers the body; it only reaches the client through copyBodyToResponse
    // below.
    ContentCachingResponseWrapper responseWrapper = new ContentCachingResponseWrapper(response);
    try {
      filterChain.doFilter(requestWrapper, responseWrapper);
    } catch (ServletException | IOException | RuntimeException e) {
      // The container turns the exception into a 500 after this filter.
      responseWrapper.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
      throw e;
    } finally {
      // The finally block logs failed calls too, with the 500 set above.
      String responseBody =
          new String(responseWrapper.getContentAsByteArray(), StandardCharsets.UTF_8);

      LogEntity logEntity = new LogEntity();
      logEntity.setDate(LocalDate.now());
      // Only the request bytes that later code actually read are cached here.
      logEntity.setRequest(
          new String(requestWrapper.getContentAsByteArray(), StandardCharsets.UTF_8));
      logEntity.setRound(authentication.getCurrentRound());
      logEntity.setResponse(responseBody);
      // A 2xx status still counts as failed when the body carries code 102 in compact JSON;
      // spacing such as "code": "102" would not match.
      logEntity.setSuccess(HttpStatusCode.valueOf(responseWrapper.getStatus()).is2xxSuccessful()
          && !responseBody.contains("\"code\":\"102\""));
      logEntity.setTeamPlay(request.getRequestURI().endsWith("/team-play-strategy"));
      logEntity.setClient(authentication.getName());
      dataStrorageService.saveEntityAsync(logEntity);

      // Must come after the body is read; without it the client receives an empty body.
      responseWrapper.copyBodyToResponse();
    }
  }
}
