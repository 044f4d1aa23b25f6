/*
 * Saves LogEntity records on a fixed pool of 100 threads, so callers return without waiting for
 * the database write.
 */
package dalvalia.gto_integrator.service;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jakarta.annotation.PreDestroy;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import dalvalia.gto_integrator.domain.LogEntity;
import dalvalia.gto_integrator.repository.LogEntityRepository;

@Slf4j
@Service
@RequiredArgsConstructor
public class DataStrorageService {

  private final LogEntityRepository logEntityRepository;

  private final ExecutorService executor = Executors.newFixedThreadPool(100);

  @Transactional
  public void saveEntityAsync(LogEntity entity) {
    // This returns as soon as the task is queued; the save runs on a pool thread, and a failure
    // there is only logged, never reported to the caller.
    CompletableFuture.runAsync(() -> {
      try {
        logEntityRepository.save(entity);
      } catch (Exception e) {
        log.error("Failed to save entity", e);
      }
    }, executor);
  }

  @PreDestroy
  public void shutdown() {
    // shutdown lets queued saves finish but accepts no new ones, and it does not wait for them.
    executor.shutdown();
  }
}
