/*
 * When the "no-db" profile is active, supplies the application's DataSource as an embedded
 * in-memory H2 database, so the service starts without an external database server.
 */
package dalvalia.gto_integrator.config;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

@Configuration
@Profile("no-db")
public class NoDbConfig {

    @Bean
    public DataSource customDataSource() {
        // Each build creates a fresh, empty H2 database that lives only as long as the running
        // application.
        return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).build();
    }

}
