/*
 * Wraps one int, memory, fixed at construction and read by getMemory.
 */
package unnamed;

public class MemoryHolder {
    private int memory;

    public MemoryHolder(int memory) {
        this.memory = memory;
    }

    public int getMemory() {
        return memory;
    }
}
