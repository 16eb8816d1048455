/*
 * Declares an empty class with no fields or methods.
 */
package yg.wisdom;

public class Brain_Study {
}
