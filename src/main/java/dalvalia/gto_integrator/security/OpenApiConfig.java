/*
 * Declares OpenAPI metadata: the API title plus an API-key scheme read from the Client-Id header,
 * applied to every documented operation.
 */
package dalvalia.gto_integrator.security;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeIn;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.info.Info;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.security.SecurityScheme;

import org.springframework.context.annotation.Configuration;

/**
 * The scheme name uuidAuth must match the SecurityRequirement name below, and the header name
 * matches what UUIDAuthenticationFilter reads.
 */
@Configuration
@SecurityScheme(
        name = "uuidAuth",
        type = SecuritySchemeType.APIKEY,
        in = SecuritySchemeIn.HEADER,
        paramName = "Client-Id"
)
@OpenAPIDefinition(
        info = @Info(title = "jdp-service"),
        security = @SecurityRequirement(name = "uuidAuth")
)
public class OpenApiConfig {
}
