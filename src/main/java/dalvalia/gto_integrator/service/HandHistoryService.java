/*
 * Renders a Request as PokerStars-style hand-history text that ends with the line EXIT. The stack
 * list defines the players, whose ids are their 0-based indexes; the first two post the blinds and
 * the third any straddle. The action sequence is then replayed street by street against a shared
 * Player list that tracks what each player has committed on the current street. getGtoStrategy
 * also stores the current street on the CustAuthentication in the security context, so it expects
 * a request that UUIDAuthenticationFilter authenticated.
 */
package dalvalia.gto_integrator.service;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import dalvalia.gto_integrator.Round;
import dalvalia.gto_integrator.domain.CustAuthentication;
import dalvalia.gto_integrator.domain.Player;
import dalvalia.gto_integrator.domain.Request;
import dalvalia.gto_integrator.domain.RequestAction;

@Service
public class HandHistoryService {

  public String getGtoStrategy(Request body) {
    StringBuilder sb = new StringBuilder();

    List<Player> players = new ArrayList<>();

    // The preflop amount to match starts at the straddle when one is posted, else the big blind:
    // bb 2 with straddle 4 gives toCall 4.
    Double toCall =
        Objects.nonNull(body.getStraddle()) && (body.getStraddle() > 0) ? body.getStraddle()
            : body.getBb();

    addPlayers(body, players);

    sb.append(getHeader(body)).append(System.lineSeparator());
    sb.append(getTableLine(body)).append(System.lineSeparator());

    // Lists the friend ids followed by the current player's id: friends [3,5] and current player 1
    // give Friends:3,5,1.
    if (Objects.nonNull(body.getFriends()) && !body.getFriends().isEmpty()) {
      sb.append("Friends:").append(String.join(",", body.getFriends()))
          .append(",").append(body.getCurrentPlayerId())
          .append(System.lineSeparator());
    }

    addPlayerStacks(sb, players);

    if ((Objects.nonNull(body.getAnte())) && (body.getAnte() > 0)) {
      addAnte(body, sb, players);
    }

    addBlinds(body, sb, players);

    sb.append("** HOLE CARDS **").append(System.lineSeparator());
    addHeroCards(body, sb, players);

    printActions(body, Round.PREFLOP, toCall, sb, players);

    if (!CollectionUtils.isEmpty(body.getCommunityCards())) {
      // Each new street starts with nothing to match and every inPot set to zero, because printed
      // amounts count per street.
      toCall = 0.0;
      players.forEach(player -> player.setInPot(0.0));
      // The flop shows the first three cards; the turn and river repeat the earlier board and add
      // the newest card in its own brackets.
      sb.append(String.format("** FLOP ** [%s]",
              String.join(" ", List.of(body.getCommunityCards().get(0),
                  body.getCommunityCards().get(1), body.getCommunityCards().get(2)))))
          .append(System.lineSeparator());
      printActions(body, Round.FLOP, toCall, sb, players);
      if (body.getCommunityCards().size() > 3) {
        toCall = 0.0;
        players.forEach(player -> player.setInPot(0.0));
        sb.append(String.format("** TURN ** [%s] [%s]",
                String.join(" ", List.of(body.getCommunityCards().get(0),
                    body.getCommunityCards().get(1), body.getCommunityCards().get(2))),
                body.getCommunityCards().get(3)))
            .append(System.lineSeparator());
        printActions(body, Round.TURN, toCall, sb, players);
      }
      if (body.getCommunityCards().size() > 4) {
        toCall = 0.0;
        players.forEach(player -> player.setInPot(0.0));
        sb.append(String.format("** RIVER ** [%s] [%s]",
                String.join(" ", List.of(body.getCommunityCards().get(0),
                    body.getCommunityCards().get(1), body.getCommunityCards().get(2),
                    body.getCommunityCards().get(3))),
                body.getCommunityCards().get(4)))
            .append(System.lineSeparator());
        printActions(body, Round.RIVER, toCall, sb, players);
      }
    }
    sb.append("EXIT");

    // The cast expects the CustAuthentication set by UUIDAuthenticationFilter; the street is
    // stored on that per-request object.
    CustAuthentication custAuthentication = (CustAuthentication) SecurityContextHolder.getContext()
        .getAuthentication();
    custAuthentication.setCurrentRound(getCurrentRound(body.getCommunityCards()));

    return sb.toString();
  }

  /**
   * Board size picks the street: null or empty is PREFLOP, 3 is FLOP, 4 is TURN, and any other
   * size is RIVER.
   */
  private String getCurrentRound(List<String> communityCards) {
    if (Objects.isNull(communityCards) || communityCards.isEmpty()) {
      return "PREFLOP";
    }
    return (communityCards.size() == 3) ? "FLOP"
        : (communityCards.size() == 4) ? "TURN" : "RIVER";
  }

  /**
   * toCall is the highest total committed on this street and inPot is what each player has put in.
   * A raise amount is the total it raises to, so the printed increment is total minus toCall:
   * toCall 2, raise to 6 gives "raises $4.00 to $6.00", whatever the raiser already has in.
   */
  private void printActions(Request body, Round round, Double toCall, StringBuilder sb,
      List<Player> players) {
    // toCall is a parameter copy, so raises and bets change it only for the rest of this street's
    // loop, and the caller's value stays as it was.
    for (RequestAction action : body.getActionSequence().stream()
        .filter(p -> p.getRound().equals(round))
        .toList()) {
      switch (action.getBetType()) {
        case "raises" -> {
          Double amountTo = action.getAmount();
          Double amount = amountTo - toCall;

          Optional.of(getPlayer(action.getPlayerId(), players))
              .ifPresent(player -> player.setInPot(amountTo));

          toCall = amountTo;

          // The all-in suffix is printed when the player's available amount is no more than the
          // new total; calls and bets use the same test.
          if ((Optional.of(getPlayer(action.getPlayerId(), players))
              .map(Player::getAvailable).orElse(0.0)) <= toCall) {
            sb.append(String.format("%s: raises $%.2f to $%.2f and is all-in",
                    action.getPlayerId(), amount, amountTo))
                .append(System.lineSeparator());
          } else {
            sb.append(String.format("%s: raises $%.2f to $%.2f", action.getPlayerId(),
                    amount, amountTo))
                .append(System.lineSeparator());
          }
        }
        case "calls" -> {
          // A call pays the gap between the street total and what the caller already has in: a big
          // blind with 2 in, facing toCall 6, prints calls $4.00, and its inPot becomes 6.
          Double amount = toCall - (Optional.of(getPlayer(action.getPlayerId(), players))
              .map(Player::getInPot).orElse(0.0));

          // The lambda needs a final copy because toCall is reassigned in this loop.
          Double prevToCall = toCall;
          Optional.of(getPlayer(action.getPlayerId(), players))
              .ifPresent(player -> player.setInPot(prevToCall));

          if ((Optional.of(getPlayer(action.getPlayerId(), players))
              .map(Player::getAvailable).orElse(0.0)) <= toCall) {
            sb.append(
                    String.format("%s: calls $%.2f and is all-in", action.getPlayerId(), amount))
                .append(System.lineSeparator());
          } else {
            sb.append(String.format("%s: calls $%.2f", action.getPlayerId(), amount))
                .append(System.lineSeparator());
          }
        }
        case "bets" -> {
          // A bet amount is the street total, so a bet of 5 sets both inPot and toCall to 5.
          Double amount = action.getAmount();

          Optional.of(getPlayer(action.getPlayerId(), players))
              .ifPresent(player -> player.setInPot(amount));

          toCall = amount;

          if ((Optional.of(getPlayer(action.getPlayerId(), players))
              .map(Player::getAvailable).orElse(0.0)) <= toCall) {
            sb.append(String.format("%s: bets $%.2f and is all-in", action.getPlayerId(),
                    amount))
                .append(System.lineSeparator());
          } else {
            sb.append(String.format("%s: bets $%.2f", action.getPlayerId(), amount))
                .append(System.lineSeparator());
          }
        }
        // Any other bet type is printed as given after the player id, e.g. "2: checks".
        default -> sb.append(String.format("%s: %s", action.getPlayerId(),
                action.getBetType()))
            .append(System.lineSeparator());
      }
    }
  }

  private void addHeroCards(Request body, StringBuilder sb, List<Player> players) {
    // The current player id is used as a list index, which works because each player's id equals
    // its position.
    sb.append(String.format("Dealt to %s [%s]",
            players.get(body.getCurrentPlayerId()).getPlayerId(),
            String.join(" ", body.getPrivateHand())))
        .append(System.lineSeparator());
  }

  /**
   * Players 0 and 1 post the small and big blind and player 2 the straddle, so the stack list
   * needs two entries, or three with a straddle; their inPot starts at the posted amount, so
   * preflop calls pay only the difference.
   */
  private void addBlinds(Request body, StringBuilder sb, List<Player> players) {
    sb.append(String.format("%s: posts small blind $%s", players.getFirst().getPlayerId(),
            body.getSb()))
        .append(System.lineSeparator());
    sb.append(String.format("%s: posts big blind $%s", players.get(1).getPlayerId(),
            body.getBb()))
        .append(System.lineSeparator());

    players.getFirst().setInPot(body.getSb());
    players.get(1).setInPot(body.getBb());

    if ((Objects.nonNull(body.getStraddle())) && (body.getStraddle() > 0)) {
      sb.append(String.format("%s: posts straddle $%s", players.get(2).getPlayerId(),
              body.getStraddle()))
          .append(System.lineSeparator());
      players.get(2).setInPot(body.getStraddle());
    }
  }

  private void addPlayerStacks(StringBuilder sb, List<Player> players) {
    for (Player player : players) {
      // Seats count from 1 while ids count from 0, so player 0 prints as "Seat 1: 0".
      sb.append(String.format("Seat %s: %s (%.2f in chips)", player.getPlayerId() + 1,
              player.getPlayerId(), player.getAmount()))
          .append(System.lineSeparator());
    }
  }

  private void addAnte(Request body, StringBuilder sb, List<Player> players) {
    // Every player posts the ante, but inPot is left unchanged, so antes do not lower later call
    // amounts.
    for (Player player : players) {
      sb.append(String.format("%s: posts the ante $%s", player.getPlayerId(), body.getAnte()))
          .append(System.lineSeparator());
    }
  }

  private String getTableLine(Request body) {
    // The table name is the game id with hyphens removed, unless a non-blank table id is given.
    String tableId = body.getGameId().replace("-", "");
    if (StringUtils.isNoneBlank(body.getTableId())) {
      tableId = body.getTableId();
    }
    return String.format("Table '%s' 8-max Seat #%s is the button", tableId,
        getButton(body.getNPlayers()));
  }

  /**
   * Heads-up puts the button in seat 1, the small-blind player; otherwise seat nPlayers, the last
   * seat, holds it.
   */
  private String getButton(Integer nPlayers) {
    if (nPlayers == 2) {
      return "1";
    }
    return String.valueOf(nPlayers);
  }

  private String getHeader(Request body) {
    // The header carries the current UTC time, and the hand id falls back to the game id; blinds
    // use %s, so a Double 0.5 prints as $0.5.
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
        .withZone(ZoneId.of("UTC"));

    String utcTime = Instant.now().atOffset(ZoneOffset.UTC).format(formatter);

    String handId = body.getGameId();
    if (StringUtils.isNoneBlank(body.getHandId())) {
      handId = body.getHandId();
    }
    return String.format("PokerStars Hand #%s: Hold'em No Limit ($%s/$%s USD) - %s UTC",
        handId, body.getSb(), body.getBb(), utcTime);
  }

  private void addPlayers(Request body, List<Player> players) {
    int count = 0;
    // Each stack becomes one player whose id is its index, in list order.
    for (Double stack : body.getStack()) {
      players.add(new Player(count, stack, 0.0, stack));
      count++;
    }
  }

  private Player getPlayer(Integer id, List<Player> players) {
    return players.stream().filter(p -> p.getPlayerId().equals(id)).findFirst().orElse(null);
  }
}
