/*
 * Checks that RangeGenerator.generateRange expands range notation into card pairs joined by ';'.
 * For example, JJ+ gives 24 pair combos, KTs+ 12 suited, AKo 12 offsuit, and QQ, AKs gives 6 + 4 =
 * 10.
 */
package dalvalia.gto_integrator.hand_rank_module;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class RangeGeneratorTest {

    @Test
    void expandsTheNotation() {
        assertThat(RangeGenerator.generateRange("JJ+")).hasSize(24).contains("Ah;Ad", "Jc;Js");
        assertThat(RangeGenerator.generateRange("KTs+")).hasSize(12).contains("Kh;Th", "Ks;Qs");
        assertThat(RangeGenerator.generateRange("AKo")).hasSize(12).contains("Ah;Kd").doesNotContain("Ah;Kh");
        assertThat(RangeGenerator.generateRange("QQ, AKs")).hasSize(10).contains("Qh;Qd", "Ac;Kc");
    }
}
