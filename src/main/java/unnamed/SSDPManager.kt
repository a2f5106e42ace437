/*
 * Finds a controller on the local Wi-Fi network by SSDP and records what it finds. startSSDPSearch
 * builds a task driven by a Handler. The task runs at once and then every 60 seconds, and each run
 * starts a thread that calls SendMSearchMessage. That method holds the multicast lock, multicasts
 * an M-SEARCH, and reads replies until one has the expected search target, USN, LOCATION and
 * SERVER headers, and a reachable IP. The fields are state shared by the Handler task, the worker
 * threads and callers. The periodic task ends through stopSSDP, through a reply that matches the
 * stored controller ID, or through its own timeOut check.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.util.Log

import com.ao.supermanager.base.MyApplication
import com.ao.supermanager.localNetWorking.AOConstants
import com.ao.supermanager.localNetWorking.LocalsPUtils
import com.ao.supermanager.localNetWorking.MacAdress
import com.ao.supermanager.localNetWorking.SSDPSearchMsg
import com.ao.supermanager.localNetWorking.SSDPSocket

import java.io.IOException
import java.net.InetAddress

object SSDPManager {
  val TAG = "SSDPManager"
  var isSSDPStart = false
  private var multicastLock: WifiManager.MulticastLock? = null
  var wm: WifiManager? = null
  /**
   * Makes SendMSearchMessage serial, so two worker threads never run the send-and-receive loop at
   * the same time.
   */
  val lock = Any()
  var sock: SSDPSocket? = null
  var mPairRunnable: Runnable? = null
  var handler: Handler? = null
  /**
   * Counts the runs of the periodic task since the last reset; at one run per 60 s, 3000 runs is
   * about 50 hours.
   */
  var timeOut = 0//处理超时标志
  var mqttConnect = false//是否重连接至Mqtt
  var centrollerDeviceId: String? = null//USN
  var location: String? = null//Location：求Http自定义连接信息的地址
  var padDeviceId: String? = null

  /**
   * The lock is only created here, not acquired; acquireMultiLock replaces it whenever it is not
   * held.
   */
  init {
    wm = MyApplication.getContext().applicationContext
      ?.getSystemService(Context.WIFI_SERVICE) as WifiManager
    if (multicastLock == null) {
      multicastLock = wm?.createMulticastLock("multicastLock")
    }
  }

  /**
   * 开始SSDP搜索
   */
  fun startSSDPSearch() {
    isSSDPStart = true
    ssdpSearch()
    if (mPairRunnable != null && handler != null) {
      // A zero delay runs the first search as soon as the looper handles it, rather than after the
      // 60-second interval.
      handler!!.postDelayed(mPairRunnable!!, 0)
    }
  }

  /**
   * 初始化辅助Handler，用于周期性发送SSDP连接
   */
  private fun ssdpSearch() {
    if (handler == null) {
      // Handler() with no argument binds to the calling thread's Looper, so the first call must
      // come from a thread that has one.
      handler = Handler()
    }
    // Cancels any pending run of the previous task, so repeated starts do not leave two loops
    // posting themselves.
    mPairRunnable?.let { handler!!.removeCallbacks(it) }
    mPairRunnable = object : Runnable {
      override fun run() {
        try {
          // The loop stops only when the counter has reached 3000 and mqttConnect is true;
          // otherwise it keeps searching.
          if (timeOut >= 3000 && mqttConnect) {
            timeOut = 0
            isSSDPStart = false
            if (mPairRunnable != null && handler != null) {
              handler!!.removeCallbacks(mPairRunnable!!)
            }
            releaseMultiLock()
            return
          }
          timeOut++
          Thread { SendMSearchMessage() }.start()
          if (handler != null) {
            handler!!.postDelayed(this, 60000)
          }
        } catch (E: java.lang.Exception) {
          Log.e(TAG, "MQTT重连出错")
        }
      }
    }
  }

  fun acquireMultiLock() {
    try {
      if (wm == null) {
        wm = MyApplication.getContext().applicationContext
          .getSystemService(Context.WIFI_SERVICE) as WifiManager
      }
      // A lock is created and acquired only when none is held, so at most one acquire is
      // outstanding for releaseMultiLock to undo.
      if (multicastLock == null || !multicastLock!!.isHeld) {
        multicastLock = wm?.createMulticastLock("multicastLock")
        multicastLock?.setReferenceCounted(true)
        multicastLock?.acquire()
      }
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }

  /**
   * 释放MulticastLock
   */
  fun releaseMultiLock() {
    try {
      // Checked first so that a lock never acquired, such as the one made in init, is not
      // released.
      if (multicastLock != null && multicastLock!!
          .isHeld
      ) {
        multicastLock!!.release()
      }
    } catch (ex: IOException) {
      ex.printStackTrace()
    }
  }

  /**
   * 发送DiscoverMsg,搜索所有的设备
   */
  fun SendMSearchMessage() {
    // The lock is held while the search runs; both the success return and the path after an
    // IOException release it.
    acquireMultiLock()
    synchronized(lock) {
      val msg = SSDPSearchMsg("aosmith:edge:web:golang:service")
      try {
        // A new socket is opened for each search and kept in the shared field so stopSSDP can
        // close it.
        sock = SSDPSocket()
        //多播发送M-Search
        sock?.send(msg.toString())
        Log.i(TAG, "要发送的消息为：$msg")
        // Loops until a usable reply arrives or receive throws; unmatched replies and unreachable
        // IPs lead to another receive.
        while (true) {
          //接受服务方返回的信息
          val p = sock?.receive()
          val str = p?.let { String(it.data).trim() }
          val host =
            p?.address.toString().trim()
          Log.e("TAG", "接收到的消息为：\n$str\n来源IP地址：$host")
          if ((str != null) && str.contains("aosmith:edge:web:golang:service") && str.contains(
              AOConstants.USN
            )
            && str.contains(AOConstants.LOCATION)
            && str.contains(AOConstants.SERVER)
          ) {
            // Fills centrollerDeviceId and location from this reply, which is why the non-null
            // assertion below holds.
            getIpLocation(str)
            val newIP = if (location == null) null else onlyGetIP(location!!)
            if ((newIP != null) && checkIpenable(newIP)) {
              // Saves the reply and cancels the periodic task only when the USN is a MAC-style ID
              // equal to the stored controller ID; any other reachable reply still ends this
              // search without saving anything.
              if ((isValidMacAddress(centrollerDeviceId!!)
                    && (centrollerDeviceId == LocalsPUtils.getInstance()
                  .getString(AOConstants.CONTROLER_DEVICEID, "")))
              ) {
                analysis(str)
                if ((mPairRunnable != null) && (handler != null)) {
                  handler!!.removeCallbacks(mPairRunnable!!)
                }
                timeOut = 0
                Log.e(TAG, "SSDP reconnnect")
              }
              // Ends the search for this worker; the next periodic run opens a new socket.
              sock?.close()
              sock = null
              isSSDPStart = false
              releaseMultiLock()
              return
            } else {
              Log.e(TAG, "中控器IP无法连接,IP:%s$newIP")
            }
          } else {
            continue
          }
        }
      } catch (e: IOException) {
        e.printStackTrace()
        sock?.close()
        sock = null
      }
    }
    // Reached only after an IOException, since the success path returns inside the block.
    releaseMultiLock()
  }

  /**
   * 关闭SSDP搜索
   */
  fun stopSSDP() {
    // Cancels pending runs, closes any open search socket and releases the multicast lock.
    isSSDPStart = false
    if (mPairRunnable != null && handler != null) {
      handler!!.removeCallbacks(mPairRunnable!!)
    }
    if (sock != null) {
      sock!!.close()
      sock = null
    }
    releaseMultiLock()
  }

  /**
   * 只获取ip地址，不含端口
   *
   * @param fullAdress 例如 http://192.168.1.114:8888/gethttpcall，string
   * @return string
   */
  fun onlyGetIP(fullAdress: String): String? {
    var newLocation: String? = null
    if (fullAdress.contains("http://") && fullAdress.contains(":8888")) {
      newLocation = fullAdress.substring(
        "http://".length, fullAdress.indexOf(":8888")
      )
    }
    return newLocation
  }

  /**
   * 验证ip是否可用
   *
   * @param address ip地址
   * @return bool
   */
  fun checkIpenable(address: String): Boolean {
    var state = false
    try {
      val ip = InetAddress.getByName(address)
      // Waits up to 3000 ms; false is returned both for no answer and for an IOException.
      state = ip.isReachable(3000)
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return state
  }

  /**
   * 解析接收的数据，获取USN和Location，写入centrollerDeviceId、location属性中
   *
   * @param received 短广播返回的数据
   * USN:                                     中控器的deviceID
   * LOCATION:                                http地址，完整如：http://192.168.43.2:8888/localhttp
   * SERVER:                                  返回标识
   */
  fun getIpLocation(received: String) {
    var received = received
    received = received.trim()
    val usnStart = received.indexOf(AOConstants.USN)
    val locationStart = received.indexOf(AOConstants.LOCATION)
    // Each value starts one character past its header and ends where the next header begins, so
    // for "USN: AA:BB:CC:DD:EE:FF LOCATION: ..." the trimmed slice is AA:BB:CC:DD:EE:FF; the
    // headers must appear in the order USN, LOCATION, SERVER, or substring throws.
    val usn = received.substring(
      usnStart + AOConstants.USN.length + 1,
      locationStart
    )
    centrollerDeviceId = usn.trim()
    val serverStart = received.indexOf(AOConstants.SERVER)
    val location = received.substring(
      locationStart + AOConstants.LOCATION.length + 1,
      serverStart
    )
    this.location = location.trim()
  }

  /**
   *@param received 短广播返回的数据
   * USN:                                     中控器的deviceID
   * LOCATION:                                http地址，完整如：http://192.168.43.2:8888/localhttp
   * SERVER:                                  返回标识
   */
  fun analysis(received: String) {
    var received = received
    received = received.trim()
    val usnStart = received.indexOf(AOConstants.USN)
    val locationStart = received.indexOf(AOConstants.LOCATION)
    val usn = received.substring(
      usnStart + AOConstants.USN.length + 1,
      locationStart
    )
    val newUsn = usn.trim()
    // Unlike getIpLocation, each parsed value is also written to LocalsPUtils, under its header
    // text and, for the USN, again under CONTROLER_DEVICEID.
    LocalsPUtils.getInstance().put(AOConstants.USN, newUsn)
    centrollerDeviceId = newUsn
    LocalsPUtils.getInstance().put(
      AOConstants.CONTROLER_DEVICEID, centrollerDeviceId!!
    )

    //获取location
    val serverStart = received.indexOf(AOConstants.SERVER)
    val location = received.substring(
      locationStart + AOConstants.LOCATION.length + 1,
      serverStart
    )
    val newLocation = location.trim()
    this.location = newLocation
    Log.e("SSDP newLocation", newLocation)
    LocalsPUtils.getInstance().put(AOConstants.LOCATION, this.location!!)

    //获取server
    val server = received.substring(
      serverStart + AOConstants.SERVER.length + 1,
      received.indexOf("CACHE-CONTROL:")
    )
    val newServer = server.trim()
    LocalsPUtils.getInstance().put(AOConstants.SERVER, newServer)
    // The pad's own ID comes from MacAdress and is saved alongside the controller data.
    padDeviceId = MacAdress.getMacAddress()
    LocalsPUtils.getInstance()
      .put(AOConstants.PAD_DEVICEID, padDeviceId!!)
  }

  /**
   * 检查是否是中控器的Mac
   *
   * @param macAddress 待检查的mac地址
   * @return bool
   */
  fun isValidMacAddress(macAddress: String): Boolean {
    // Matches six two-digit hex groups, each separator being ':' or '-' on its own, so
    // AA:BB-CC:DD:EE:FF passes and AABBCCDDEEFF fails.
    val macRegex = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$"
    return macAddress.matches(macRegex.toRegex())
  }
}
