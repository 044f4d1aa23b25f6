/*
 * JPA static metamodel for LogEntity, used to build type-checked criteria queries and sorts. The
 * string constants give each attribute's name for APIs that take names, and each matches the field
 * of the same role. The volatile attribute fields are assigned by the JPA provider when the
 * persistence unit starts, so they are null before then and must not be read in static
 * initializers.
 */
package dalvalia.gto_integrator.domain;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.LocalDate;

@StaticMetamodel(LogEntity.class)
public abstract class LogEntity_ {

	public static final String DATE = "date";
	public static final String REQUEST = "request";
	public static final String ROUND = "round";
	public static final String RESPONSE = "response";
	public static final String SUCCESS = "success";
	public static final String TEAM_PLAY = "teamPlay";
	public static final String CLIENT = "client";
	public static final String ID = "id";

	public static volatile SingularAttribute<LogEntity, LocalDate> date;
	public static volatile SingularAttribute<LogEntity, String> request;
	public static volatile SingularAttribute<LogEntity, String> round;
	public static volatile SingularAttribute<LogEntity, String> response;
	public static volatile SingularAttribute<LogEntity, Boolean> success;
	public static volatile SingularAttribute<LogEntity, Boolean> teamPlay;
	public static volatile SingularAttribute<LogEntity, String> client;
	public static volatile SingularAttribute<LogEntity, Long> id;

	/**
	 * Points to the entity type itself once the provider has filled the metamodel.
	 */
	public static volatile EntityType<LogEntity> class_;

}
