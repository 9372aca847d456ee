// Stand-in for the platform's default value attribute of a property.
package kd.bos.dataentity.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface DefaultValueAttribute {
    String value();
}
