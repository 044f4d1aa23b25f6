package dalvalia.gto_integrator.security;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The API clients under "security.clients": each with its name, its Client-Id uuid and its roles.
 */
@Data
@Component
@ConfigurationProperties(prefix = "security")
public class SecurityProperties {

  private List<Client> clients = new ArrayList<>();

  @Data
  public static class Client {

    private String name;
    /**
     * Matched against the Client-Id header, for example "standard-id".
     */
    private String uuid;
    /**
     * Roles are given with their ROLE_ prefix, such as ROLE_STANDARD.
     */
    private List<String> roles = new ArrayList<>();
  }
}
