/*
 * Three contract states, Activ, Incetat and Suspendat, whose ordinals follow this order.
 */
package unnamed;

public enum ContractStatus {
    Activ, Incetat, Suspendat
}
