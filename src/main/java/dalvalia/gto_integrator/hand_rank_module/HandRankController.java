/*
 * Exposes hand-ranking HTTP endpoints that turn comma-separated card strings into lists and hand
 * them to HandRankService. Each handler parses its request parameters or JSON body, fills or
 * passes the values the service expects, and returns the service result directly for Spring to
 * serialize. The class holds no state beyond the injected service, which Spring supplies through
 * the constructor.
 */
package dalvalia.gto_integrator.hand_rank_module;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Hidden
public class HandRankController {

    /** The hand rank service. */
    private final HandRankService handRankService;

    /**
     * Instantiates a new hand rank controller.
     *
     * @param handRankService the hand rank service
     */
    public HandRankController(HandRankService handRankService) {
        this.handRankService = handRankService;
    }

    /**
     * Each card list arrives as one comma-separated parameter, e.g. heroHand=As,Kd becomes [As,
     * Kd]; turn and river are passed through as single strings.
     */
    @GetMapping(value = "/probabilities")
    public HandRankResult getHandRank(@RequestParam String heroHand, @RequestParam List<String> villainHands, @RequestParam String flop, @RequestParam String turn, @RequestParam String river, @RequestParam int iterations) {
        HandRankPayload payload = new HandRankPayload();
        payload.setFlop(Arrays.asList(flop.split(",")));
        payload.setHeroCards(Arrays.asList(heroHand.split(",")));
        Map<String, List<String>> villainCards = new HashMap<>();
        // Each villain hand is keyed by its own raw string, so duplicate villain hands collapse
        // into one entry, and null or empty entries are skipped.
        for (String villainHand: villainHands) {
            if (Objects.nonNull(villainHand) && !villainHand.isEmpty()) {
                villainCards.put(villainHand, Arrays.asList(villainHand.split(",")));
            }
        }
        payload.setVillainCards(villainCards);
        payload.setTurn(turn);
        payload.setRiver(river);
        payload.setIterations(iterations);
        return this.handRankService.getPlayerWinProbabilities(payload);
    }

    @GetMapping(value = "/nuts")
    public Map<Integer, List<String>> getNuts(@RequestParam String flop, @RequestParam String turn, @RequestParam String river) {
        // Returns the map that the service result's getNuts yields for the argument 5.
        return this.handRankService.getNuts(Arrays.asList(flop.split(",")), turn, river).getNuts(5);
    }

    @PostMapping(value = {"/rank-counts"})
    public NutResult getRankCounts(@RequestBody NutPayload payload) {
        // Range text is expanded into a concrete range only when supplied; otherwise the payload
        // keeps whatever range it already carries.
        if (Objects.nonNull(payload.getRanges())) {
            payload.setRange(RangeGenerator.generateRange(payload.getRanges()));
        }
        // The flop string is always split, so this endpoint requires a flop; dead cards are split
        // only when a non-empty dead string was sent.
        payload.setFlopCards(Arrays.asList(payload.getFlop().split(",")));
        if (Objects.nonNull(payload.getDead()) && !payload.getDead().isEmpty()) {
            payload.setDeadCards(Arrays.asList(payload.getDead().split(",")));
        }
        return this.handRankService.getHandRankCounts(payload);
    }

    @PostMapping(value = {"/hero-hand"})
    public double getHeroHandStrength(@RequestBody NutPayload payload) {
        // Returns one double from the service; turn and river come from the body as single cards,
        // while the flop is split like in the other endpoints.
        return this.handRankService.getHeroWinRateVsRange(
                payload.getHeroCards(),
                Arrays.asList(payload.getFlop().split(",")),
                payload.getTurnCard(),
                payload.getRiverCard(),
                RangeGenerator.generateRange(payload.getRanges()),
                payload.getHandStrengths());
    }
}
