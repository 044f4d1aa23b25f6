/*
 * Spring Data JPA repository for LogEntity rows keyed by an Integer id, with no custom queries.
 */
package dalvalia.gto_integrator.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import dalvalia.gto_integrator.domain.LogEntity;

@Repository
public interface LogEntityRepository extends JpaRepository<LogEntity, Integer> {
}
