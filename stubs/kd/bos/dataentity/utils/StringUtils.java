// Stand-in for the platform's string helpers: commons-lang3's StringUtils under the platform's name.
package kd.bos.dataentity.utils;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
