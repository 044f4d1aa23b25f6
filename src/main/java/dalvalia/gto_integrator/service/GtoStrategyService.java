/*
 * Turns a game request into a strategy answer. HandHistoryService renders the request as
 * hand-history text, JdpClientService is given that text, and its reply is mapped to a Response or
 * ResponseFull. Each strategy method sets the JVM-wide default locale to US first, so the %.2f
 * amounts in the history use a dot as the decimal separator. Errors during building, sending or
 * mapping are logged with the request and turned into code 102 with message error.
 */
package dalvalia.gto_integrator.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.micrometer.common.util.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

import dalvalia.gto_integrator.Round;
import dalvalia.gto_integrator.domain.Request;
import dalvalia.gto_integrator.domain.RequestAction;
import dalvalia.gto_integrator.dto.Response;
import dalvalia.gto_integrator.dto.ResponseFull;

@Slf4j
@Service
@RequiredArgsConstructor
public class GtoStrategyService {

  private final HandHistoryService handHistoryService;
  private final JdpClientService jdpClientService;

  /**
   * Returns only the hand-history text, without calling JdpClientService.
   */
  public String getPayload(Request body) {
    Locale.setDefault(Locale.US);
    return handHistoryService.getGtoStrategy(body);
  }

  public ResponseFull getGtoFullStrategy(Request body) {
    Locale.setDefault(Locale.US);
    ResponseFull response = new ResponseFull();
    String gtoPayload = "";
    try {
      gtoPayload = handHistoryService.getGtoStrategy(body);
      // A parse error thrown by getFullResponse also lands in the catch below.
      response = getFullResponse(jdpClientService.getFullGtoStrategy(gtoPayload));
    } catch (Exception e) {
      response.setCode("102");
      response.setMsg("error");
      log.error("body: {} ", body, e);
    }
    // fix is applied to the parsed response and to the error response alike.
    response.fix();
    return response;
  }

  public Response getGtoStrategy(Request body) {
    Locale.setDefault(Locale.US);
    Response response = new Response();
    String gtoPayload = "";
    try {
      gtoPayload = handHistoryService.getGtoStrategy(body);
      response = getResponse(jdpClientService.getGtoStrategy(gtoPayload), body);
    } catch (Exception e) {
      response.setCode("102");
      response.setMsg("error");
      log.error("body: {} ", body, e);
    }
    return response;
  }

  public Response getTeamPlayGtoStrategy(Request body) {
    // These checks sit outside the try, so a missing table id, hand id or friends list is thrown
    // to the caller instead of returning code 102.
    if (StringUtils.isBlank(body.getTableId())) {
      throw new RuntimeException("Table id is mandatory for team play games");
    }
    if (StringUtils.isBlank(body.getHandId())) {
      throw new RuntimeException("Hand id is mandatory for team play games");
    }
    if (Objects.isNull(body.getFriends()) || body.getFriends().isEmpty()) {
      throw new RuntimeException("At least one friend id required for teamplay");
    }

    Locale.setDefault(Locale.US);
    Response response = new Response();
    String gtoPayload = "";
    try {
      gtoPayload = handHistoryService.getGtoStrategy(body);
      response = getResponse(jdpClientService.getTemPlayGtoStrategy(gtoPayload), body);
    } catch (Exception e) {
      response.setCode("102");
      response.setMsg("error");
      log.error("body: {} ", body, e);
    }
    return response;
  }


  private ResponseFull getFullResponse(String jdpResponse) throws JsonProcessingException {
    ResponseFull response = new ResponseFull();
    // A blank reply, or one that lacks the text actions, becomes code 102 without being parsed.
    if (StringUtils.isBlank(jdpResponse) || !(jdpResponse.contains("actions"))) {
      response.setCode("102");
      response.setMsg("error");
      return response;
    }
    ObjectMapper objectMapper = new ObjectMapper();
    return objectMapper.readValue(jdpResponse, ResponseFull.class);
  }

  /**
   * Maps a reply of the form OK#<action> to one action for the current player; a blank reply,
   * OK#N, or any reply not starting with OK# becomes code 102. The first letter picks the action,
   * and for bets and raises the amount is the second underscore-separated part: OK#B_12.5 gives
   * bets 12.5.
   */
  private Response getResponse(String jdpResponse, Request body) {
    Response response = new Response();
    if (StringUtils.isBlank(jdpResponse) || ("OK#N".equals(jdpResponse))
        || !(jdpResponse.startsWith("OK#"))) {
      response.setCode("102");
      response.setMsg("error");
      return response;
    }

    String action = jdpResponse.split("OK#")[1];
    if (action.startsWith("C")) {
      response.addAction(String.valueOf(body.getCurrentPlayerId()), getCallCheck(body), "");
    } else if (action.startsWith("F")) {
      response.addAction(String.valueOf(body.getCurrentPlayerId()), "folds", "");
    } else if (action.startsWith("B")) {
      response.addAction(String.valueOf(body.getCurrentPlayerId()), "bets",
          action.split("_")[1]);
    } else {
      response.addAction(String.valueOf(body.getCurrentPlayerId()), "raises",
          action.split("_")[1]);
    }
    return response;
  }

  /**
   * Decides whether C means calls or checks. With no community cards (preflop) the answer is
   * calls; later, only the actions of the street given by the board size are checked.
   */
  private String getCallCheck(Request body) {

    if (body.getCommunityCards().isEmpty()) {
      return "calls";
    }

    Round round = null;

    if (body.getCommunityCards().size() == 3) {
      round = Round.FLOP;
    }
    if (body.getCommunityCards().size() == 4) {
      round = Round.TURN;
    }
    if (body.getCommunityCards().size() == 5) {
      round = Round.RIVER;
    }

    Round finalRound = round;
    //Check actions in the current round. If at least one action is bet or raise, then we call.
    for (RequestAction requestAction : body.getActionSequence().stream()
        .filter(p -> finalRound.equals(p.getRound()))
        .toList()) {
      if (List.of("raises", "bets").contains(requestAction.getBetType())) {
        return "calls";
      }
    }

    return "checks";
  }
}
