/*
 * Integration test of the GTO endpoints through the full Spring context, with two clients set in
 * properties: standard holds ROLE_STANDARD and ROLE_PAYLOAD, full holds ROLE_STANDARD and
 * ROLE_FULL. A background thread serves one ServerSocket that reads each request up to an EXIT
 * line, keeps it in solverReceived and answers with solverAnswer, and every solver port points at
 * it. Most calls go through MockMvc; those whose error status and body come from the servlet
 * container go over real HTTP via TestRestTemplate. Log rows are checked by polling the
 * repository.
 */
package dalvalia.gto_integrator.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import dalvalia.gto_integrator.domain.LogEntity;
import dalvalia.gto_integrator.repository.LogEntityRepository;

/**
 * The GTO API as a client calls it; the solver is a socket of the test's own that answers one line.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"security.clients[0].name=standard", "security.clients[0].uuid=standard-id",
		"security.clients[0].roles=ROLE_STANDARD,ROLE_PAYLOAD",
		"security.clients[1].name=full", "security.clients[1].uuid=full-id",
		"security.clients[1].roles=ROLE_STANDARD,ROLE_FULL" })
@ActiveProfiles("no-db")
@AutoConfigureMockMvc
class GtoStrategyControllerTest {

	// The two %s slots take the community cards and the game id; the game id is what awaitLog
	// looks for in the logged request body.
	private static final String REQUEST = """
			{"n_players": 4, "sb": 0.01, "bb": 0.02, "straddle": 0.04, "stack": [3.8, 1.62, 1.88, 3.54],
			"private_hand": ["Jh", "6c"], "community_cards": %s, "current_player_id": 2,
			"action_sequance": [
			{"player_id": 3, "bet_type": "calls", "amount": 0.0, "round": "PREFLOP"},
			{"player_id": 0, "bet_type": "folds", "amount": 0.0, "round": "PREFLOP"},
			{"player_id": 1, "bet_type": "calls", "amount": 0.0, "round": "PREFLOP"},
			{"player_id": 2, "bet_type": "checks", "amount": 0.0, "round": "PREFLOP"},
			{"player_id": 1, "bet_type": "checks", "amount": 0.0, "round": "FLOP"},
			{"player_id": 2, "bet_type": "checks", "amount": 0.0, "round": "FLOP"},
			{"player_id": 3, "bet_type": "bets", "amount": 0.06, "round": "FLOP"},
			{"player_id": 1, "bet_type": "folds", "amount": 0.0, "round": "FLOP"},
			{"player_id": 2, "bet_type": "raises", "amount": 0.22, "round": "FLOP"},
			{"player_id": 3, "bet_type": "calls", "amount": 0.0, "round": "FLOP"},
			{"player_id": 2, "bet_type": "checks", "amount": 0.0, "round": "TURN"}],
			"game_id": "%s", "table_id": "1234567890", "hand_id": "09876544321", "friends_id": ["1", "3"]}
			""";

	// Flop plus turn, matching the last action's TURN round.
	private static final String TURN = "[\"6d\", \"8d\", \"Jc\", \"4h\"]";

	// volatile because the test thread writes the answer and the solver thread reads it, and the
	// reverse for solverReceived.
	private static volatile String solverAnswer;
	private static volatile String solverReceived;

	@Autowired
	private MockMvc mockMvc;

	@Autowired
	private TestRestTemplate restTemplate;

	@Autowired
	private LogEntityRepository logEntityRepository;

	// Runs before the context starts, so the socket's port is known when the jdp properties are
	// read.
	@DynamicPropertySource
	static void solver(DynamicPropertyRegistry registry) throws IOException {
		// Port 0 lets the OS pick a free port, read back below.
		ServerSocket solver = new ServerSocket(0);
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket socket = solver.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
					StringBuilder received = new StringBuilder();
					// The request text ends at an EXIT line, which is not kept.
					for (String line = in.readLine(); !"EXIT".equals(line); line = in.readLine()) {
						received.append(line).append('\n');
					}
					solverReceived = received.toString();
					// One answer line per connection, then the socket closes.
					out.println(solverAnswer);
				} catch (IOException e) {
					// An I/O error ends the solver thread.
					return;
				}
			}
		});
		// Daemon, so the endless accept loop does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		registry.add("jdp.host_ip", () -> "localhost");
		// All three solver ports share the one socket, so every endpoint gets the same answer.
		registry.add("jdp.standart_port", solver::getLocalPort);
		registry.add("jdp.team_play_port", solver::getLocalPort);
		registry.add("jdp.standart_full_port", solver::getLocalPort);
	}

	private ResultActions call(String path, String clientId, String body) throws Exception {
		return mockMvc.perform(post("/api/v1/gto/" + path).header("Client-Id", clientId)
				.contentType(MediaType.APPLICATION_JSON).content(body));
	}

	// Real HTTP to the random port, so an exception's status and message come back as the
	// container renders them, which MockMvc does not do.
	private ResponseEntity<String> callOverHttp(String path, String body) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Client-Id", "standard-id");
		headers.setContentType(MediaType.APPLICATION_JSON);
		return restTemplate.postForEntity("/api/v1/gto/" + path, new HttpEntity<>(body, headers), String.class);
	}

	@Test
	void strategyGivesTheSolversActionForTheCurrentPlayer() throws Exception {
		// Answer B_0.10 comes back as a bet of 0.10 for current_player_id 2.
		solverAnswer = "OK#B_0.10";
		call("strategy", "standard-id", REQUEST.formatted(TURN, "g1")).andExpect(status().isOk())
				.andExpect(jsonPath("$.code").value("100"))
				.andExpect(jsonPath("$.actions[0].player_id").value("2"))
				.andExpect(jsonPath("$.actions[0].bet_type").value("bets"))
				.andExpect(jsonPath("$.actions[0].amount").value("0.10"));

		solverAnswer = "OK#C";
		// The same answer C maps to checks with the four-card board and to calls with the flop
		// alone or no cards.
		call("strategy", "standard-id", REQUEST.formatted(TURN, "g1"))
				.andExpect(jsonPath("$.actions[0].bet_type").value("checks"));
		call("strategy", "standard-id", REQUEST.formatted("[\"6d\", \"8d\", \"Jc\"]", "g1"))
				.andExpect(jsonPath("$.actions[0].bet_type").value("calls"));
		call("strategy", "standard-id", REQUEST.formatted("[]", "g1"))
				.andExpect(jsonPath("$.actions[0].bet_type").value("calls"));

		// Answer N yields no action; the reply carries code 102 and msg error.
		solverAnswer = "OK#N";
		call("strategy", "standard-id", REQUEST.formatted(TURN, "g1"))
				.andExpect(jsonPath("$.code").value("102")).andExpect(jsonPath("$.msg").value("error"));
	}

	@Test
	void teamPlaySendsTheFriendsAndNeedsATableId() throws Exception {
		solverAnswer = "OK#C";
		call("team-play-strategy", "standard-id", REQUEST.formatted(TURN, "g1"))
				.andExpect(jsonPath("$.actions[0].bet_type").value("checks"));
		// friends_id 1 and 3 are sent with the current player 2 added at the end.
		assertThat(solverReceived).contains("Friends:1,3,2\n");

		// Removing table_id makes team play fail with a 500 that carries the message.
		ResponseEntity<String> response = callOverHttp("team-play-strategy",
				REQUEST.formatted(TURN, "g1").replace("\"table_id\": \"1234567890\",", ""));
		assertThat(response.getStatusCode().value()).isEqualTo(500);
		assertThat(response.getBody()).contains("Table id is mandatory for team play games");
	}

	@Test
	void anActionWithoutRoundIsABadRequest() {
		// Drops the round of the only TURN action.
		ResponseEntity<String> response = callOverHttp("strategy",
				REQUEST.formatted(TURN, "g1").replace(", \"round\": \"TURN\"", ""));
		assertThat(response.getStatusCode().value()).isEqualTo(400);
		assertThat(response.getBody()).contains("Round is mandatory");
	}

	@Test
	void fullStrategyReadsTheSolversJson() throws Exception {
		// The JSON has no code, so the reply gets 100; the amount stays the number 0.5.
		solverAnswer = "{\"actions\":[{\"player_id\":\"2\",\"bet_type\":\"raises\",\"amount\":0.5}]}";
		call("full-strategy", "full-id", REQUEST.formatted(TURN, "g1")).andExpect(status().isOk())
				.andExpect(jsonPath("$.code").value("100"))
				.andExpect(jsonPath("$.actions[0].bet_type").value("raises"))
				.andExpect(jsonPath("$.actions[0].amount").value(0.5));

		// This reply comes back with code 102.
		solverAnswer = "{\"error\":1}";
		call("full-strategy", "full-id", REQUEST.formatted(TURN, "g1"))
				.andExpect(jsonPath("$.code").value("102"));
	}

	@Test
	void payloadIsTheHandHistory() throws Exception {
		String payload = call("payload", "standard-id", REQUEST.formatted(TURN, "g1"))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		// Raises show the raise size and the total: the flop bet of 0.06 raised to 0.22 reads
		// raises $0.16 to $0.22, and the call is the 0.16 difference. The text ends with the same
		// EXIT line the solver reads up to.
		assertThat(payload).startsWith("PokerStars Hand #09876544321: Hold'em No Limit ($0.01/$0.02 USD)")
				.contains("0: posts small blind $0.01", "1: posts big blind $0.02", "2: posts straddle $0.04",
						"Dealt to 2 [Jh 6c]", "** FLOP ** [6d 8d Jc]", "3: bets $0.06",
						"2: raises $0.16 to $0.22", "3: calls $0.16", "** TURN ** [6d 8d Jc] [4h]")
				.endsWith("EXIT");

		// Turn amounts of 0.1, 0.3 and 0.9 give raise sizes 0.30 - 0.10 = 0.20 and 0.90 - 0.30 =
		// 0.60, and a call of 0.60.
		String reRaised = call("payload", "standard-id", REQUEST.formatted(TURN, "g1").replace(
				"{\"player_id\": 2, \"bet_type\": \"checks\", \"amount\": 0.0, \"round\": \"TURN\"}", """
						{"player_id": 2, "bet_type": "bets", "amount": 0.1, "round": "TURN"},
						{"player_id": 3, "bet_type": "raises", "amount": 0.3, "round": "TURN"},
						{"player_id": 2, "bet_type": "raises", "amount": 0.9, "round": "TURN"},
						{"player_id": 3, "bet_type": "calls", "amount": 0.0, "round": "TURN"}"""))
				.andReturn().getResponse().getContentAsString();
		assertThat(reRaised).contains("3: raises $0.20 to $0.30", "2: raises $0.60 to $0.90", "3: calls $0.60");
	}

	@Test
	void clientIdAndRolesAreChecked() throws Exception {
		// No Client-Id, an unknown id, or a client lacking the path's role all get 403: standard
		// has no ROLE_FULL and full has no ROLE_PAYLOAD.
		mockMvc.perform(post("/api/v1/gto/strategy").contentType(MediaType.APPLICATION_JSON)
				.content(REQUEST.formatted(TURN, "g1"))).andExpect(status().isForbidden());
		call("strategy", "unknown-id", REQUEST.formatted(TURN, "g1")).andExpect(status().isForbidden());
		call("full-strategy", "standard-id", REQUEST.formatted(TURN, "g1")).andExpect(status().isForbidden());
		call("payload", "full-id", REQUEST.formatted(TURN, "g1")).andExpect(status().isForbidden());
	}

	@Test
	void eachCallOfAKnownClientIsLogged() throws Exception {
		solverAnswer = "OK#C";
		// The check carries an empty amount string.
		call("strategy", "full-id", REQUEST.formatted(TURN, "logged-ok")).andExpect(content().string(
				"{\"code\":\"100\",\"msg\":\"success\",\"actions\":[{\"player_id\":\"2\",\"bet_type\":\"checks\",\"amount\":\"\"}]}"));
		solverAnswer = "OK#N";
		// N gives a 102 reply, so this row must be logged as unsuccessful and as team play.
		call("team-play-strategy", "full-id", REQUEST.formatted(TURN, "logged-error"));

		LogEntity ok = awaitLog("logged-ok");
		assertThat(ok.getClient()).isEqualTo("full");
		// The round matches the last action's round in the request.
		assertThat(ok.getRound()).isEqualTo("TURN");
		assertThat(ok.getTeamPlay()).isFalse();
		assertThat(ok.getSuccess()).isTrue();
		assertThat(ok.getResponse()).contains("checks");

		LogEntity error = awaitLog("logged-error");
		assertThat(error.getTeamPlay()).isTrue();
		assertThat(error.getSuccess()).isFalse();
	}

	// Rows may show up after the call returns, so this polls up to 50 times, 100 ms apart, about 5
	// seconds, matching the game id in the stored request.
	private LogEntity awaitLog(String gameId) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			LogEntity found = logEntityRepository.findAll().stream()
					.filter(log -> log.getRequest().contains(gameId)).findFirst().orElse(null);
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no log row for " + gameId);
	}
}
