/*
 * Exercises the hand-rank HTTP endpoints against a full Spring Boot context on a random port, with
 * the no-db profile and one configured client. MockMvc drives GET /nuts and /probabilities and
 * POST /rank-counts and /hero-hand, and checks the JSON or text replies with JsonPath and Hamcrest
 * matchers. TestRestTemplate fetches the /hand-rank page over real HTTP. Each test builds its own
 * requests, so they need no order.
 */
package dalvalia.gto_integrator.hand_rank_module;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.closeTo;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.greaterThan;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The client uuid configured here is the value the tests send in the Client-Id header.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "security.clients[0].name=player", "security.clients[0].uuid=player-id" })
@ActiveProfiles("no-db")
@AutoConfigureMockMvc
class HandRankControllerTest {

    @Autowired
    private MockMvc mockMvc;

    // Unlike MockMvc, this template sends real HTTP requests to the random port the test server
    // listens on.
    @Autowired
    private TestRestTemplate restTemplate;

    private MockHttpServletRequestBuilder probabilities(String heroHand, String villainHand, String flop,
                                                        String turn, String river) {
        // villainHands gets two values, the given hand and an empty string, and iterations is
        // fixed at 1000 for every probabilities call.
        return get("/probabilities").header("Client-Id", "player-id")
                .param("heroHand", heroHand).param("villainHands", villainHand, "")
                .param("flop", flop).param("turn", turn).param("river", river).param("iterations", "1000");
    }

    @Test
    void nutsAreTheFiveBestHands() throws Exception {
        // With three hearts on the board and no turn or river, the best hands are flushes ranked
        // by kicker: rank 1 is QhJh, rank 2 QhTh, and after Qh9h and Qh8h, rank 5 is Qh7h.
        mockMvc.perform(get("/nuts").header("Client-Id", "player-id")
                        .param("flop", "Ah,Kh,2h").param("turn", "").param("river", ""))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.1", containsInAnyOrder("Qh", "Jh")))
                .andExpect(jsonPath("$.2", containsInAnyOrder("Qh", "Th")))
                .andExpect(jsonPath("$.5", containsInAnyOrder("Qh", "7h")));
    }

    @Test
    void probabilitiesPlayOutTheBoard() throws Exception {
        // On a complete board the result is exact: the hero's flush always beats the villain's set
        // of aces.
        mockMvc.perform(probabilities("Qh,Jh", "As,Ad", "Ah,Kh,2h", "7c", "8d"))
                .andExpect(jsonPath("$.heroWinPercentage").value(100.0))
                .andExpect(jsonPath("$.handWinPercentage['As,Ad']").value(0.0))
                .andExpect(jsonPath("$.tie").value(0.0));
        // A royal flush on the board plays for both hands, so every deal ties.
        mockMvc.perform(probabilities("2c,3d", "4c,5d", "Th,Jh,Qh", "Kh", "Ah"))
                .andExpect(jsonPath("$.tie").value(100.0));
        // Turn and river are open here, so only a lower bound is checked.
        mockMvc.perform(probabilities("Ah,Ad", "2s,7d", "Ac,Kc,Ks", "", ""))
                .andExpect(jsonPath("$.heroWinPercentage", greaterThan(90.0)));
    }

    @Test
    void rankCountsWithAndWithoutDeadCards() throws Exception {
        // Of the 28 combos in JJ+ and AKs, the board removes three AA, three KK and AhKh, which
        // leaves 21: six sets, three AK two pairs and twelve QQ or JJ pairs. The dead Ac removes
        // two more AA combos and AcKc, which leaves 18, and the difference is (21 - 18) / 21 *
        // 100.
        mockMvc.perform(post("/rank-counts").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"flop\": \"Ah,Kh,2h\", \"turn\": \"\", \"river\": \"\", \"dead\": \"Ac\", \"ranges\": \"JJ+, AKs\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.totalRangeCount").value(21))
                .andExpect(jsonPath("$.rangeCounts.THREE_OF_A_KIND").value(6))
                .andExpect(jsonPath("$.rangeCounts.TWO_PAIR").value(3))
                .andExpect(jsonPath("$.rangeCounts.PAIR").value(12))
                .andExpect(jsonPath("$.totalDeadCardsRangeCount").value(18))
                .andExpect(jsonPath("$.deadCardsRangeCounts.THREE_OF_A_KIND").value(4))
                .andExpect(jsonPath("$.deadCardsRangeCounts.TWO_PAIR").value(2))
                .andExpect(jsonPath("$.deadCardsRangeHands.TWO_PAIR", containsInAnyOrder("Ad;Kd", "As;Ks")))
                .andExpect(jsonPath("$.difference", closeTo(300.0 / 21, 1e-9)));
    }

    @Test
    void heroWinRateAgainstARange() throws Exception {
        // A tie counts as half a win: (12 + 2 / 2) / 16 * 100 gives 81.25.
        String payload = "{\"heroCards\": [\"Ad\", \"Kd\"], \"flop\": \"Ah,Kh,2h\", \"turn\": \"7c\", \"river\": \"8d\", "
                + "\"ranges\": \"JJ+, AKs\", \"handStrengths\": %s}";
        // 16 combos remain: the hero beats 12 pairs, loses to 2 sets and ties 2 AK.
        mockMvc.perform(post("/hero-hand").header("Client-Id", "player-id").contentType(MediaType.APPLICATION_JSON)
                .content(payload.formatted("[]"))).andExpect(content().string("81.25"));
        // With the range limited to TWO_PAIR, only the two AK combos remain and both tie, so (0 +
        // 2 / 2) / 2 * 100 gives 50.0. The reply body is compared as plain text.
        mockMvc.perform(post("/hero-hand").header("Client-Id", "player-id").contentType(MediaType.APPLICATION_JSON)
                .content(payload.formatted("[\"TWO_PAIR\"]"))).andExpect(content().string("50.0"));
    }

    @Test
    void handRankPageIsServed() {
        String page = restTemplate.getForObject("/hand-rank", String.class);
        // The served page must refer to the /rank-counts endpoint.
        assertThat(page).contains("/rank-counts");
    }
}
