/*
 * Describes the JSON body of a game request: table settings, one stack per seat, the acting
 * player's hole cards, the board, the ordered actions so far, and game, table and hand
 * identifiers. Jackson binds snake_case keys to the camelCase fields through @JsonProperty, and
 * unannotated fields keep their own names as keys. Lombok @Data supplies getters, setters, equals,
 * hashCode and toString. The Swagger annotations only shape the published API description and
 * examples. The only validation rules sit on RequestAction and reach it through the @Valid action
 * list.
 */
package dalvalia.gto_integrator.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import java.util.List;

import lombok.Data;

/**
 * The class-level example is one four-player hand with four stacks, player ids 0 to 3 and actions
 * up to the turn, while the per-field examples assume an eight-player table.
 */
@Data
@Schema(description = "Game request details", example = """
        {
        	"n_players": 4,
        	"sb": 0.01,
        	"bb": 0.02,
        	"ante": 0.02,
        	"straddle": 0.04,
        	"style_name": "x1",
        	"stack": [
        		3.8,
        		1.62,
        		1.88,
        		3.54
        	],
        	"private_hand": [
        		"Jh",
        		"6c"
        	],
        	"community_cards": [
        		"6d",
        		"8d",
        		"Jc",
        		"4h",
        		"2h"
        	],
        	"current_player_id": 2,
        	"action_sequance": [
        		{
        			"player_id": 3,
        			"bet_type": "calls",
        			"amount": 0.0,
        			"round": "PREFLOP"
        		},
        		{
        			"player_id": 0,
        			"bet_type": "folds",
        			"amount": 0.0,
        			"round": "PREFLOP"
        		},
        		{
        			"player_id": 1,
        			"bet_type": "calls",
        			"amount": 0.0,
        			"round": "PREFLOP"
        		},
        		{
        			"player_id": 2,
        			"bet_type": "calls",
        			"amount": 0.0,
        			"round": "PREFLOP"
        		},
        \t\t
        		{
        			"player_id": 1,
        			"bet_type": "checks",
        			"amount": 0.0,
        			"round": "FLOP"
        		},
        		{
        			"player_id": 2,
        			"bet_type": "checks",
        			"amount": 0.0,
        			"round": "FLOP"
        		},
        		{
        			"player_id": 3,
        			"bet_type": "bets",
        			"amount": 0.06,
        			"round": "FLOP"
        		},
        		{
        			"player_id": 1,
        			"bet_type": "folds",
        			"amount": 0.0,
        			"round": "FLOP"
        		},
        		{
        			"player_id": 2,
        			"bet_type": "raises",
        			"amount": 0.22,
        			"round": "FLOP"
        		},
        		{
        			"player_id": 3,
        			"bet_type": "calls",
        			"amount": 0.0,
        			"round": "FLOP"
        		},
        		{
        			"player_id": 2,
        			"bet_type": "checks",
        			"amount": 0.0,
        			"round": "TURN"
        		},
        		{
        			"player_id": 3,
        			"bet_type": "checks",
        			"amount": 0.0,
        			"round": "TURN"
        		}
        	],
        	"beginner_bb_position": [],
        	"game_id": "7632345-665-22",
        	"table_id": "1234567890",
        	"hand_id": "09876544321",
        	"friends_id": [
        		1,
        		3
        	]
        }
        """)
public class Request {

    // In the class example this is 4, matching the four stack entries and player ids 0 to 3.
    @JsonProperty("n_players")
    @Schema(description = "Number of players", example = "8")
    private Integer nPlayers;
    // These four amounts have no @JsonProperty, so their JSON keys are sb, bb, ante and straddle;
    // the example blinds are 0.01 and 0.02.
    @Schema(description = "Small blind amount", example = "0.01")
    private Double sb;
    @Schema(description = "Big blind amount", example = "0.02")
    private Double bb;
    @Schema(description = "Ante amount", example = "0.01")
    private Double ante;
    @Schema(description = "Straddle amount", example = "0.04")
    private Double straddle;
    @JsonProperty("style_name")
    @Schema(description = "Game style name", example = "x1")
    private String styleName;
    // The JSON key is stack; the class example sends four entries for n_players 4.
    @ArraySchema(schema = @Schema(description = "Player stack amounts", example = "[3.8, 1.62, 1.88, 3.54, 3.6799998, 1.78, 3.98, 1.78]"))
    private List<Double> stack;
    // Cards are two-character strings, rank then suit, such as Jh or 6c.
    @JsonProperty("private_hand")
    @ArraySchema(schema = @Schema(description = "Private cards of the player", example = "[\"Ac\", \"Qd\"]"))
    private List<String> privateHand;
    // Uses the same card notation as private_hand; the class example lists five cards.
    @JsonProperty("community_cards")
    @ArraySchema(schema = @Schema(description = "Community cards", example = "[\"Tc\", \"Jh\", \"Jc\", \"8d\", \"3c\"]"))
    private List<String> communityCards;
    // In the class example this is player 2, who raises on the flop and checks on the turn.
    @JsonProperty("current_player_id")
    @Schema(description = "Current player's ID", example = "6")
    private Integer currentPlayerId;
    // Clients must send the key action_sequance; @Valid makes bean validation check each element
    // against the @NotNull rules in RequestAction when the Request is validated.
    @JsonProperty("action_sequance")
    @ArraySchema(schema = @Schema(description = "Sequence of actions", implementation = RequestAction.class))
    @Valid
    private List<RequestAction> actionSequence;
    // Identifiers are kept as strings, so a value such as hand id 09876544321 keeps its leading
    // zero.
    @JsonProperty("game_id")
    @Schema(description = "Unique game identifier", example = "7632345-665-22")
    private String gameId;
    @JsonProperty("table_id")
    @Schema(description = "Table id", example = "1234567890")
    private String tableId;
    @JsonProperty("hand_id")
    @Schema(description = "Hand id", example = "09876544321")
    private String handId;
    // The JSON key is friends_id; the class example sends 1 and 3, and the field example sends
    // them as strings.
    @JsonProperty("friends_id")
    @ArraySchema(schema = @Schema(description = "Friends on the table id list", example = "[\"4\", \"5\"]"))
    private List<String> friends;

}
