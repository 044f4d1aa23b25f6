/*
 * Plain Lombok data holder for one action, with an empty constructor and an all-fields
 * constructor.
 */
package dalvalia.gto_integrator.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ResponceAction {

    private String player_id;
    private String bet_type;
    private Double amount;
}
