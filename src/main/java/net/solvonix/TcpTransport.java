/*
 * Wraps a NIO socket channel as a TCP transport whose operations report failure by storing a
 * numeric code in the first slot of a caller-supplied int array, rather than throwing, and return
 * zero, false or null along with it. The constructor opens the client channel. connect starts a
 * connection, and receive, send and probeAsync each finish a pending connection before doing their
 * own work. probeAsync builds a one-shot selector and fills it through register; both follow the
 * rule that the server fields, when set, take precedence over the client ones. bind, the secure
 * transport, needs a connected channel in blocking mode and layers TLS over it, using a keystore
 * found through system properties.
 */
package net.solvonix;

import app.arrays.ApplicationException;
import app.arrays.InvalidStateException;
import app.arrays.NotImplementedException;
import app.arrays.StringHelper;
import app.arrays.UnsupportedMethodException;
import app.cache.bytes.ByteArrayIdentity;
import app.collect.Types;
import app.log.Log2;
import app.net.socket.AsyncNativeStream;
import app.net.socket.async.LingerOption;
import net.jalvovia.cookie.DnsResolver;
import net.jalvovia.cookie.Frame;
import net.jalvovia.cookie.HostEntry;
import net.jalvovia.cookie.IPEndPoint;
import net.jalvovia.cookie.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** The client socket service */


final class TcpTransport implements SocketOps {
  /**
   * Blocking-style view of channel; it is null after close, and most methods test it to detect a
   * closed client transport.
   */
  private Socket socket;
  /**
   * When non-null, close, checkCondition, register, hashCode and some options act on the server
   * side instead of the client socket.
   */
  private ServerSocket serverSocket;
  /**
   * Client channel that owns socket; its pending and connected states decide whether reads and
   * writes first call finishConnect.
   */
  private SocketChannel channel;
  /**
   * Channel paired with serverSocket; close shuts and clears both together.
   */
  private ServerSocketChannel serverChannel;

  /** Opens the underlying socket channel.
   * @exception RuntimeException  Raised if the channel can't be opened */
  
  public TcpTransport() {
    // A failure to open is rethrown unchecked, so a constructed transport always starts with a
    // non-null, unconnected channel and socket.
    try {
      channel = SocketChannel.open();
      socket = channel.socket();
      
    } catch (IOException ssc) {
      throw new RuntimeException(ssc);
    } // catch
  } // TcpTransport
  
  
  
  /**
   * Builds a TLS socket factory from a single keystore that serves both the key and the trust
   * managers. It returns null on any failure, which bind turns into an
   * ApplicationException.
   */
  private SSLSocketFactory createSslSocketFactory() {
    SSLSocketFactory ssf = null;
    FileInputStream keyStore = null;
    try {
      // A configured keystore is used only if the named file exists; a missing file falls through
      // to the runtime's bundled CA store.
      String keyStoreFile = System.getProperty("javax.net.ssl.keyStore");

      if (keyStoreFile != null) {
        File file = new File(keyStoreFile);
        if (file.exists()) keyStore = new FileInputStream(file);
      } // if
      
      // use default java keystore as the last stand
      if (keyStore == null) {
        // The stream may still be null when java.home is unset or the file is absent; the load
        // step below then starts from an empty keystore.
        keyStore = openCaCertsStream();
      } // if
      
      // default keystore password unless one is configured
      String keyStorePassword = System.getProperty("javax.net.ssl.keyStorePassword");
      // Without the property, a fixed default password is used both to load the store and to
      // initialise the key manager.
      if (keyStorePassword == null) keyStorePassword = "changeit";
      
      char[] password = StringHelper.toCharArray(keyStorePassword);
      SSLContext context = SSLContext.getInstance("TLS");
      
      final String keyManagerFactoryAlgo = KeyManagerFactory.getDefaultAlgorithm();
      KeyManagerFactory keyManFactory = KeyManagerFactory.getInstance(keyManagerFactoryAlgo);
    
      final String trustManagerFactoryAlgo = TrustManagerFactory.getDefaultAlgorithm();
      TrustManagerFactory trustManFactory = TrustManagerFactory.getInstance(trustManagerFactoryAlgo);
    
      // The store type is fixed, so a configured keystore in another format makes load throw and
      // the method return null.
      KeyStore keyStoreInstance = KeyStore.getInstance("JKS");
      
      // Loading with a null stream creates an empty store, so the factories initialise with no
      // keys or trusted certificates instead of failing.
      if (keyStore != null) {
        keyStoreInstance.load(keyStore, password);
      } else {
        keyStoreInstance.load(null, null);
      } // else
      
      // The same store and password feed the key manager, so any private keys in the store can
      // serve as client credentials.
      keyManFactory.init(keyStoreInstance, password);
      trustManFactory.init(keyStoreInstance);
      
      // A null third argument lets the context choose its default source of randomness.
      context.init(keyManFactory.getKeyManagers(), trustManFactory.getTrustManagers(), null);
      ssf = context.getSocketFactory();
    } catch (Exception e) { 
      // Every checked and unchecked failure collapses to null here, and the cause is discarded.
      ssf = null;
    } finally {
      if (keyStore != null) {
        try {
          keyStore.close();
        } catch (IOException e) {
          // nothing more to release
        }
      }
    }
    
    return ssf;
  } // createSslSocketFactory
  
  

  /**
   * Opens the runtime's default CA certificate file under java.home. It returns null instead of
   * throwing when the property is unset, the file is missing or opening fails.
   */
  private static FileInputStream openCaCertsStream() {
    try {
      String path = System.getProperty("java.home");
      
      if (path == null) return null;
      
      String relativePath = "/lib/security/cacerts";
      String fullPath = StringHelper.concatStrings(path, relativePath);
      File file = new File(fullPath);
      
      if (!file.exists()) return null;
      
      return new FileInputStream(file);
    } catch (Exception e) {
      return null;
    }
  } // openCaCertsStream
  
  
  
  /** Reads bytes from connected client socket
   * 
   * @param buffer  Receive buffer
   * @param offset  Offset in a buffer where data will be written
   * @param size    Maximum number of bytes sockets will fetch from remote host
   *                (up to OS limitation on receive buffer socket size)
   * @param flags   Ignored
   * @param errorCode  Error code receiver
   * @return        Number of bytes received; zero value means either endpoint
   *                closed connection or error occurred. In case of non-blocking
   *                socket zero value comes with error code 10035
   *  */
  
  @Override
  public final int receive(byte[] buffer, int offset, int size, int flags, int[] errorCode) {
    
    // Cleared first, so a successful read leaves code 0 except in the non-blocking zero case
    // below.
    errorCode[0] = 0;
    int result = 0;
    
    // A closed transport has a null socket, so reading after close reports 10057 instead of
    // throwing.
    if (socket == null) {
      errorCode[0] = 10057;
      return 0;
    } // if
    
    try {

      // A pending non-blocking connect is finished here; if it is still in progress, the read is
      // abandoned with 10022 and no bytes.
      if (channel.isConnectionPending()) {
        if (!channel.finishConnect()) {
          errorCode[0] = 10022;
          return 0;
        } // if
      } else if (!channel.isConnected()) {
        errorCode[0] = 10057;
        return 0;
      } // if
      
      // ByteBuffer.wrap throws for an offset or size outside the array, and the catch below turns
      // that into 10054 with a result of 0.
      byte[] newBuffer = ByteArrayIdentity.identity(buffer);
      ByteBuffer byteBuffer = ByteBuffer.wrap(newBuffer, offset, size);
      
      result = channel.read(byteBuffer);
      // End of stream comes back as -1 and is folded into 0, matching the documented rule that
      // zero also covers a closed peer.
      if (result < 0) result = 0;
        
    } catch (Exception e) {
      errorCode[0] = 10054;
      result = 0;
    } // try
    
    // Zero bytes on a non-blocking channel is reported as 10035, the would-block case in the
    // method's contract.
    if ((result == 0) && !channel.isBlocking()) {
      errorCode[0] = 10035;
    } // if
    
    return result;
  } // receive
  


  /** Closes the server socket or, if there is none, the client socket.
   * @param errorCode An error code receiver
   *  */
  
  @Override
  public final void close(int[] errorCode) {
    
    // Only one side is closed per call: if both server and client fields were set, the client
    // stays open until a second call.
    errorCode[0] = 0;
    
    if (serverSocket != null) {
      try {
        serverSocket.close();
      } catch (Exception e) {
        errorCode[0] = 10022;
      } // catch
      
      // Each close is tried even if the previous one failed; any failure leaves 10022, but the
      // fields are still cleared.
      try {
        serverChannel.close();
      } catch (Exception e) {
        errorCode[0] = 10022;
      } // catch
      
      // Clearing the fields makes later calls see a closed transport and turns a repeated close
      // into a no-op that returns 0.
      serverSocket = null;
      serverChannel = null;
      
          
    } else if (socket != null) {
      try {
        socket.close();
      } catch (Exception e) {
        errorCode[0] = 10022;
      } // catch
      
      try {
        channel.close();
      } catch (Exception e) {
        errorCode[0] = 10022;
      } // catch
      
      socket = null;
      channel = null;
    } // if
  } // close

  

  /** Sets the blocking mode of the underlying channel.
   * 
   * @param checkRead  True to put the channel into blocking mode
   * @param errorCode   An error code receiver
   *  */
  
  @Override
  public final void checkCondition(boolean checkRead, int[] errorCode) {
    
    errorCode[0] = 0;
    
    // At least one open socket is needed; with neither, the call is rejected with 10022.
    if ((socket == null) && (serverSocket == null)) {
      errorCode[0] = 10022;
      return;
    } // if
    
    try {
      // The server channel takes precedence when present, the same rule register follows.
      if (serverSocket == null) {
        channel.configureBlocking(checkRead);
      } else {
        serverChannel.configureBlocking(checkRead);
      } // if
    } catch (Exception e) {
      errorCode[0] = 10022;    
    } // catch
  } // checkCondition
  
  
  
  /** Writes buffer to the connected remote host.
   * @param buffer Data to send
   * @param offset Offset in a buffer where data begins
   * @param size Data size
   * @param  flags  Ignored
   * @param address  Ignored
   * @param errorCode  Error code receiver
   * @return  Number of bytes sent; zero value means that an error occurred,
   *          remote host closed connection or, for a non-blocking socket,
   *          nothing could be sent.
   *  */
  
  @Override
  public final int sendTo(byte[] buffer, int offset, int size, int flags, Session address, int[] errorCode) {
    // The address is not used: data always goes to the already connected peer through send, with
    // the same return value and error codes.
    return send(buffer, offset, size, flags, errorCode);
  } // sendTo
  
  

  /** Waits for socket ready.
   * @param checkWriteReadiness  0 to wait for reading, 2 to check a pending
   *  connection for a failure, otherwise to wait for writing
   * @param timeout  Wait timeout
   * @param associatedObject  Object attached to the selection key
   * @param errorCode  Error code receiver
   * @return True if the socket is ready, otherwise false */
  
  @Override
  public final boolean probeAsync(int checkWriteReadiness, int timeout,
      AsyncNativeStream associatedObject, int[] errorCode) {
    
    boolean ready = false;
    int selectResult = 0;
    Selector selector = null;
    int operation = 1;
    // This default select timeout is kept for timeouts from 0 to 999; only negative or larger
    // values replace it below.
    long timeoutLimit = Types.toLong(1, 9);
    errorCode[0] = 0;
    
    // Mode 2 applies only during a pending connect; otherwise the method returns false at once,
    // before any selector is opened.
    if ((checkWriteReadiness == 2) && !channel.isConnectionPending()) {
      return false;
    } // if
    
    try {
      selector = Selector.open();
    } catch (IOException e) {
      errorCode[0] = 0;
    } // try
      
    // determine operation: 0 for reading, 1 for writing or connecting
    
    operation = 
      (checkWriteReadiness == 0) ? 0 : 1;
    
    // register treats 0 as OP_READ (OP_ACCEPT on a server) and anything else as OP_CONNECT while a
    // connect is pending, otherwise OP_WRITE. It also switches the channel to non-blocking, and
    // that setting persists after this call.
    register(selector, operation, associatedObject, errorCode);
    
    // A registration failure is not reported to the caller: the code is reset, and the result is
    // true for mode 2 and false for the other modes.
    if (errorCode[0] != 0) {
      errorCode[0] = 0;
      SocketFactory.closeAll(selector);
      return (checkWriteReadiness == 2);
    } // if
    
    Integer value;
    // A negative timeout passes 0 to Types.toLong. Values of 1000 or more are converted by integer
    // division, so 2500 becomes 2 and the fraction is dropped.
    if (timeout < 0) {
      value = 0;
      timeoutLimit = Types.toLong(value, 9);
    } else if (timeout > 999) {
      value = timeout / 1000;
      timeoutLimit = Types.toLong(value, 9);
    } // if
      
    try {
      selectResult = selector.select(timeoutLimit);
    } catch (Exception e) {
      errorCode[0] = 10022;
      selectResult = 0;
    }
      
    if (selectResult > 0) {
      
      // For a pending client connect, the readiness event only means the connection attempt
      // finished or failed, so finishConnect decides the result.
      if ((socket != null) && (channel.isConnectionPending())) {
        boolean conResult = false;
        try {
          conResult = channel.finishConnect();
        } catch (Exception e) {
          conResult = false;
        } // try
            
        // a finished connection is ready unless a failure is checked for
        boolean acceptIf = 
            (
              conResult && 
              (checkWriteReadiness != 2)
            )
            ||
            (
              (conResult == false) &&
              (checkWriteReadiness == 2)
            );
            
        // Worked cases: success with mode 1 gives true, failure with mode 2 gives true, and
        // success with mode 2 or failure with mode 1 gives false.
        if (acceptIf) {
          ready = true;
        } // if
      } else {
        // Any other selected key (reading, writing or a server accept) counts as ready without
        // further checks.
        ready = true;
      } // if
    } // if
    
    // Every path that gets this far hands the selector to SocketFactory.closeAll, as the
    // registration-failure return does too.
    SocketFactory.closeAll(selector);
    return ready;
  } // probeAsync
  

  
  /** Receives bytes from the connected socket.
   * @param receiveBuffer Receive buffer
   * @param offset Offset in a buffer where data begins
   * @param size Data size
   * @param flags Ignored
   * @param endPoint Ignored
   * @param errorCode Error code receiver
   * @return Number of bytes receive; zero value means that an error occurred or
   * remote host closed connection.
   *  */
  
  @Override
  public final int receiveFrom(byte[] receiveBuffer, int offset, int size, 
      int flags, Frame[] endPoint, int[] errorCode) {
    
    // The endpoint array is left untouched; bytes come from the connected peer exactly as receive
    // delivers them, including its error codes.
    return receive(receiveBuffer, offset, size, flags, errorCode);
  } // receiveFrom
  

  
  /** Gets a remote address which socket used to establish connection
   * @param errorCode Error code receiver
   * @return Remote address if connected or null in error occurred (including)
   * non-connected state */
  
  @Override
  public final Session getRemoteAddress(int[] errorCode) {
    errorCode[0] = 0;
    InetSocketAddress address;
    
    // An unbound or closed socket returns null and leaves the code at 0, unlike the unconnected
    // case below, which sets 10057.
    if ((socket == null) || (!socket.isBound())) return null;
      
      try {
        address = (InetSocketAddress) socket.getRemoteSocketAddress();
      } catch (Exception e) {
        address = null;
      } // try
      
      // A socket that is bound but not connected has no remote address or port, so it lands here.
      if ((address == null) || (address.getAddress() == null) || (address.getPort() <= 0)) {
        errorCode[0] = 10057;
        return null;
      } // if
      
      String hostName = address.getAddress().getHostAddress();
      // The literal remote address is resolved, so the entry's first address is the peer's own,
      // and it is paired with the original remote port.
      HostEntry entry = DnsResolver.resolveHostEntrySafe(hostName);
      
      return new IPEndPoint(entry.getAddresses()[0], address.getPort());
  } // getRemoteAddress
  
  
  
  /**
   * Adds this transport's channel to the given selector, with associatedObject as the key
   * attachment; any failure sets 10022.
   */
  public final void register(Selector selector, int operation, AsyncNativeStream associatedObject, int[] errorCode) {
    
    errorCode[0] = 0;
    
    // A server registers only for accepts, and only for operation 0; any other operation leaves it
    // unregistered with code 0.
    if (serverSocket != null) { // server select
      
      
      if (operation == 0) {
        try {
          if (serverChannel.isBlocking()) serverChannel.configureBlocking(false);
          serverChannel.register(selector, SelectionKey.OP_ACCEPT, associatedObject);
        } catch (Exception e) {
          errorCode[0] = 10022;
        } // try
        
      } // operation
    } else {
      try {
        int socketOperation = SelectionKey.OP_READ;
        // Any positive operation chooses OP_CONNECT while a connect is pending and OP_WRITE
        // otherwise; 0 or a negative value stays OP_READ.
        if (operation > 0) {
          socketOperation =
            (channel.isConnectionPending()) ? SelectionKey.OP_CONNECT : SelectionKey.OP_WRITE;
        } // if
        
        // Registering a blocking channel throws IllegalBlockingModeException, so blocking mode is
        // turned off first and stays off afterwards.
        if (channel.isBlocking()) channel.configureBlocking(false);
        channel.register(selector, socketOperation, associatedObject);
      } catch (Exception e) {
        errorCode[0] = 10022;
      } // try
    } // if
  } // register


  
  /** Sends data to the connected remote host.
   * 
   * @param buffer  Data to send
   * @param offset  Offset in a buffer where data begins
   * @param size    Data size
   * @param flags   Flags to alter client operation (ignored)
   * @param errorCode   An error code receiver
   * @return        Number bytes sent; zero value could means an error has occurred.
   * or socket already disconnected.
   *  */
  
  @Override
  public final int send(byte[] buffer, int offset, int size, int flags, int[] errorCode) {
    
    // Shares receive's checks and codes: 10057 when closed or unconnected, 10022 when a pending
    // connect has not finished, 10054 on an exception, and 10035 for zero bytes on a non-blocking
    // channel.
    errorCode[0] = 0;
    int result = 0;
    
    if (socket == null) {
      errorCode[0] = 10057;
      return 0;
    } // if
    
    try {

      if (channel.isConnectionPending()) {
        if (!channel.finishConnect()) {
          errorCode[0] = 10022;
          return 0;
        } // if
      } else if (!channel.isConnected()) {
        errorCode[0] = 10057;
        return 0;
      } // if
      
      byte[] newBuffer = ByteArrayIdentity.identity(buffer);
      ByteBuffer byteBuffer = ByteBuffer.wrap(newBuffer, offset, size);
      // A non-blocking channel may write fewer than size bytes; only the count written is
      // returned, so the caller must send the rest again.
      result = channel.write(byteBuffer);
      if (result < 0) result = 0;
      
    } catch (Exception e) {
      errorCode[0] = 10054;
      result = 0;
    } // try
    
    if ((result == 0) && !channel.isBlocking()) {
      errorCode[0] = 10035;
    } // if
    
    return result;
  } // send
  
  
  /** Gets size of OS receive buffer for a socket.
   * @return  Maximum size, in bytes, of the OS receive buffer
   * @exception UnsupportedMethodException  when there is no socket or its
   * buffer size can't be read
   *  */

  @Override
  public final int getReceiveBufferSize() {
    
    try {
      // With no socket, or when reading the option fails (logged at debug level), the method
      // throws instead of returning a size.
      if (socket != null) {
        return socket.getReceiveBufferSize();
      } // if
    } catch (SocketException e) {
      Log2.debugWithCause(e.toString(), e);
    } // try
    
    throw new UnsupportedMethodException();
  } // getReceiveBufferSize
  
  
  /** Gets a hash code, for using in collections
   * @return  Hash code of the socket's string form, or -1 without a socket */
  @Override public final int hashCode() {
    // The hash follows the socket's string form and prefers the server socket. Closing the
    // transport changes it to -1, so a transport held in a hashed collection must not be closed
    // while it is there.
    if ((socket == null) && (serverSocket == null)) return -1;
    
    String objStr;
    if (serverSocket != null) {
      objStr = serverSocket.toString();
    } else {
      objStr = socket.toString();
    } // if
    
    return objStr.hashCode(); 
  } // hashCode  
  
  
  
  /** Starts connecting the socket to a remote host.
   * @param address  Remote end point
   * @param errorCode  Error code receiver; 10035 if the connection is still
   * in progress
   *  */
  
  @Override
  public final void connect(Session address, int[] errorCode) {
    
    errorCode[0] = 0;
    // Only IPEndPoint addresses are accepted; anything else, including null, gives 10044 before
    // the socket is checked.
    IPEndPoint endPoint = Types.as(address, IPEndPoint.class);
    
    if (endPoint == null) {
      errorCode[0] = 10044;
      return;
    } // if
    
    if (socket == null) {
      errorCode[0] = 10022;
      return;
    } // if
    
    // A connect is started only once; a socket that is already connected or has a connect in
    // progress falls through to 10056.
    if (!socket.isConnected() && !channel.isConnectionPending()) {
      try {
        // The endpoint address goes through its string form and is resolved again by
        // InetAddress.getByName.
        InetAddress remoteAddress = InetAddress.getByName(endPoint.getAddress().toString());
        // A non-blocking channel usually returns false here, giving 10035, and completion happens
        // later through finishConnect in probeAsync, receive or send. A blocking channel returns
        // true once connected and leaves 0.
        if (!channel.connect(new InetSocketAddress(remoteAddress, endPoint.getPort()))) {
          errorCode[0] = 10035;
        } // if
        return;
      } catch (AlreadyConnectedException e) {
        errorCode[0] = 10056;
        return;
      } catch (ConnectionPendingException e) {
        errorCode[0] = 10036;
        return;
      } catch (UnresolvedAddressException e) {
        errorCode[0] = 10039;
        return;
      } catch (UnsupportedAddressTypeException e) {
        errorCode[0] = 10041;
        return;
      } catch (AsynchronousCloseException e) {
        errorCode[0] = 10004;
        return;
      } catch (Exception e) {
        errorCode[0] = 10061;
        return;
      } // try
    } // if
    
    errorCode[0] = 10056;
  } // connect
  
  
  
  /** Wraps the connected blocking socket into an SSL client socket.
   * @param address  Remote end point; the socket's remote address is used if null
   * @return  Transport over the SSL socket, or null if it can't be created
   *  */
  
  @Override
  public final SocketOps bind(Session address) {
    
    // Unlike the other methods, misuse here throws instead of setting a code: no socket,
    // non-blocking mode or no TLS factory.
    if (socket == null) {
      throw new InvalidStateException("The underlying socket is null");
    } // if
    
    if (!channel.isBlocking()) {
      throw new NotImplementedException("The SSL Socket for non-blocking mode is not supported");
    } // if
    
    SSLSocketFactory factory = createSslSocketFactory();
    if (factory == null) {
      throw new ApplicationException("Can't get SSL Socket Factory");
    } // if
    
    // Without an IPEndPoint argument, the socket's own peer is used; any error from
    // getRemoteAddress discards it and leads to the unconnected branch.
    IPEndPoint endPoint = Types.as(address, IPEndPoint.class);
    if (endPoint == null) {
      int[] error = {0};
      endPoint = (IPEndPoint) getRemoteAddress(error);
      if (error[0] != 0) endPoint = null;
    } // if
    
    Socket sslSocket;
    try {
      if (endPoint != null) {
        // The TLS socket is layered over the existing connected socket with autoClose false, so
        // closing it leaves the underlying socket open. The handshake runs at once in client mode.
        sslSocket = factory.createSocket(socket, endPoint.getAddress().toString(), endPoint.getPort(), false);
        if (sslSocket != null) {
          ((SSLSocket) sslSocket).setUseClientMode(true);
          ((SSLSocket) sslSocket).startHandshake();
        } // if
      } else {
        // With no endpoint, a fresh, unconnected TLS socket is created that is not tied to this
        // transport's socket.
        sslSocket = factory.createSocket();
      } // if
    } catch (Exception e) {
      sslSocket = null;
    } // try
    
    // Any exception during creation or the handshake ends here as null instead of propagating.
    if (sslSocket == null) return null;
    
    return new SocketImpl(sslSocket);
  } // bind
  
  
  
  /** Sets a socket option.
   * @param level  Option level
   * @param option  Option name
   * @param value  Option value; if null, intValue is used
   * @param optionBytes  Must be null, byte values are not supported
   * @param intValue  Option value used when value is null
   * @param errorCode  Error code receiver
   *  */
  
  @Override
  public final void setOption(int level, int option, Object value, byte[] optionBytes,
      int intValue, int[] errorCode) {
    
    errorCode[0] = 0;
    
    // Byte-array option values are refused by throwing, after -1 is stored in the code.
    if (optionBytes != null) {
      errorCode[0] = -1;
      throw new NotImplementedException();
    } // if
    
    if ((socket == null) && (serverSocket == null)) {
      errorCode[0] = 10022;
      return;
    } // if
    
    // reject options not supported on the given level
    if (level == 0) {
      // Level checks come before the option switch. At levels 0 and 6 only option 1 gets through,
      // levels 17 and 41 always stop here, and every other level goes straight to the switch.
      if (option != 1) {
        errorCode[0] = 10042;
        return;
      } // if
    } else if (level == 6) {
      if (option != 1) {
        errorCode[0] = 10022;
        return;
      } // if
    } else if (level == 17) {
      if (option == 1) {
        errorCode[0] = 10042;
        return;
      } // if
      errorCode[0] = 10022;
      return;
    } else if (level == 41) {
      errorCode[0] = 10042;
      return;
    } // if
    
    try {
      switch (option) {
        // Turns lingering off regardless of value and intValue.
        case -129:
          socket.setSoLinger(false, 0);
          break;
        case 1: {
          // Boolean options use value converted to int when it is given, else intValue; any
          // nonzero number enables. For example, a null value with intValue 5 enables, and
          // intValue 0 disables.
          boolean enabled = (value != null ? Types.convert(value, int.class).intValue() : intValue) != 0;
          socket.setTcpNoDelay(enabled);
          break;
        }
        case 4: {
          boolean enabled = (value != null ? Types.convert(value, int.class).intValue() : intValue) != 0;
          // Address reuse is set on the server socket when one exists and on the client socket
          // otherwise; options 4102 and 4098 follow the same server-first rule.
          if (serverSocket != null) {
            serverSocket.setReuseAddress(enabled);
          } else {
            socket.setReuseAddress(enabled);
          } // if
          break;
        }
        case 8: {
          boolean enabled = (value != null ? Types.convert(value, int.class).intValue() : intValue) != 0;
          socket.setKeepAlive(enabled);
          break;
        }
        case 128: {
          // Linger needs a LingerOption object: intValue is not consulted, and a missing or
          // other-typed value gives 10022.
          LingerOption linger = Types.as(value, LingerOption.class);
          if (linger != null) {
            socket.setSoLinger(linger.isEnabled(), linger.getSeconds());
          } else {
            errorCode[0] = 10022;
          } // if
          break;
        }
        case 256: {
          boolean enabled = (value != null ? Types.convert(value, int.class).intValue() : intValue) != 0;
          socket.setOOBInline(enabled);
          break;
        }
        case 4102:
          // Numeric options convert value when present and otherwise use intValue directly as the
          // timeout or buffer size.
          if (value != null) intValue = Types.convert(value, int.class).intValue();
          if (serverSocket != null) {
            serverSocket.setSoTimeout(intValue);
          } else {
            socket.setSoTimeout(intValue);
          } // if
          break;
        case 4097:
          if (value != null) intValue = Types.convert(value, int.class).intValue();
          socket.setSendBufferSize(intValue);
          break;
        case 4098:
          if (value != null) intValue = Types.convert(value, int.class).intValue();
          if (serverSocket != null) {
            serverSocket.setReceiveBufferSize(intValue);
          } else {
            socket.setReceiveBufferSize(intValue);
          } // if
          break;
        // Unknown option numbers give 10022 without touching the socket.
        default:
          errorCode[0] = 10022;
          return;
      } // switch
    } catch (Exception e) {
      errorCode[0] = 10022;
    } // try
  } // setOption
} // TcpTransport
