// Stand-in for the script engine's annotation of a method that a script may take over.
package kd.bos.script.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface KSInsertMethod {
}
