/*
 * Holds a single Boolean flag that is set once at construction and cannot change.
 */
package com.ao.smartpad.start.viewmodel

class MqttConnectEvent(flag: Boolean) {
  public val flag: Boolean = flag
}
