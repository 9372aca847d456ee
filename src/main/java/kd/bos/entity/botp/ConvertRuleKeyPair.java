/*
 * Immutable key for a source and target bill pair. equals and hashCode both use the two numbers
 * and allow null, so pairs with equal numbers work as the same map key. Order matters: (a, b)
 * differs from (b, a).
 */
package kd.bos.entity.botp;

import java.util.Objects;

import kd.sdk.annotation.SdkPublic;

/**
 * 源单与目标单的单据对，用作转换规则的键
 */
@SdkPublic
public class ConvertRuleKeyPair {
    private final String sourceEntityNumber;
    private final String targetEntityNumber;

    public ConvertRuleKeyPair(String sourceEntityNumber, String targetEntityNumber) {
        this.sourceEntityNumber = sourceEntityNumber;
        this.targetEntityNumber = targetEntityNumber;
    }

    public String getSourceEntityNumber() {
        return sourceEntityNumber;
    }

    public String getTargetEntityNumber() {
        return targetEntityNumber;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof ConvertRuleKeyPair)) {
            return false;
        }
        ConvertRuleKeyPair other = (ConvertRuleKeyPair) obj;
        return Objects.equals(sourceEntityNumber, other.sourceEntityNumber)
                && Objects.equals(targetEntityNumber, other.targetEntityNumber);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal pairs always hash alike.
        return Objects.hash(sourceEntityNumber, targetEntityNumber);
    }
}
