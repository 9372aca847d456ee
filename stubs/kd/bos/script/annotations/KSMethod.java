// Stand-in for the script engine's annotation of a method exposed to scripts.
package kd.bos.script.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface KSMethod {
}
