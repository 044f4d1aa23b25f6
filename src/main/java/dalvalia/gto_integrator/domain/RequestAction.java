/*
 * One betting action in a request's action list: who acted, the action word, the amount and the
 * round. The @NotNull rules apply when the enclosing Request is validated.
 */
package dalvalia.gto_integrator.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import lombok.Data;

import dalvalia.gto_integrator.Round;

@Data
@Schema(description = "Request action details")
public class RequestAction {

    @JsonProperty("player_id")
    @NotNull(message = "Player id is mandatory")
    @Schema(description = "ID of the player", example = "3")
    private Integer playerId;

    @JsonProperty("bet_type")
    @NotNull(message = "Bet type is mandatory")
    @Schema(description = "Type of bet", example = "folds")
    private String betType;

    /**
     * Can be null; the class example uses 0.0 except for bets and raises.
     */
    @Schema(description = "Amount of bet", example = "0.5")
    private Double amount;

    /**
     * Jackson matches the enum constant name, such as PREFLOP.
     */
    @NotNull(message = "Round is mandatory")
    @Schema(description = "Round type", example = "PREFLOP")
    private Round round;
}
