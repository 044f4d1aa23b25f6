/*
 * Boots the Spring application from this class's package, so components, configuration and
 * controllers below it are scanned and started.
 */
package dalvalia.gto_integrator;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class GtoIntegratorApplication {

	public static void main(String[] args) {
		SpringApplication.run(GtoIntegratorApplication.class, args);
	}

}
