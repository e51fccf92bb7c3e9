/*
 * Settings holder: an optimize flag, off by default, and ramSize, defaulting to 2048.
 */
package game;

class ADLowRamDeviceStrategy {
    public boolean optimize = false;
    public long ramSize =2048;
}
