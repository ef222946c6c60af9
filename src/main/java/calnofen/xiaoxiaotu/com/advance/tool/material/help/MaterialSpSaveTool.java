/*
 * Declares an empty class with no fields or methods.
 */
package calnofen.xiaoxiaotu.com.advance.tool.material.help;

public class MaterialSpSaveTool {
}
