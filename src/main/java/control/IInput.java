/*
 * Names the logical controls that pollers and the input classes index by ordinal.
 */
package control;

public interface IInput {
	enum Controls { Shoot, Jump, Left, Right, Up, Down, Pause, Minimap }
}
