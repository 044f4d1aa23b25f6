/*
 * JPA entity for one logged client API call, filled by ClientLoggingFilter: the day, both bodies,
 * the client's round and name, and whether the call succeeded or was team play.
 */
package dalvalia.gto_integrator.domain;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.time.LocalDate;

import lombok.Data;

/**
 * One logged API call of a known client.
 */
@Data
@Entity
public class LogEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private LocalDate date;
	/**
	 * Bodies are stored as text, so long JSON is not held to a fixed column length.
	 */
	@Column(columnDefinition = "text")
	private String request;
	private String round;
	@Column(columnDefinition = "text")
	private String response;
	private Boolean success;
	private Boolean teamPlay;
	private String client;

}
