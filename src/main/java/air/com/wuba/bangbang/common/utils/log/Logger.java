/*
 * Wraps android.util.Log with a process-wide debug switch and forwards tracing keys to two
 * separate trace back ends. The d, w and e methods check the static DEBUG flag and build one
 * message from their varargs through getMsg, which expands throwables with getStackTraceString.
 * They then pass it to debugPostLog and to the matching Log call. The trace overloads go to Trace
 * and the traceLogger overloads to TraceLogger; both pad missing arguments with null and echo the
 * values to Log.d under tag TRACE whatever DEBUG is. The init and upload methods only delegate to
 * those same two classes.
 */
package air.com.wuba.bangbang.common.utils.log;

import air.com.wuba.bangbang.common.trace.Trace;
import air.com.wuba.bangbang.common.trace.logger.TraceLogger;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger
{

    /**
     * Shared by d, w and e; it starts true and only setDebug changes it. It does not gate the
     * trace or traceLogger methods.
     */
    private static boolean DEBUG = true ;

    public static void setDebug(boolean d)
    {
        DEBUG = d ;
    }

    /**
     * Returns -1 when debugging is off, otherwise whatever Log.d returns. For example d("T", "id",
     * 5) logs the text "id 5 ", trailing space included.
     */
    public static int d(String tag, Object... args)
    {
        if (!DEBUG)
        {
            return -1 ;
        }
        
        String msg = getMsg(args) ;
        
        debugPostLog(tag, msg) ;
        
        return Log.d(tag, msg) ;
    }

    public static int w(String tag, Object... args)
    {
        if (!DEBUG)
        {
            return -1 ;
        }
        
        String msg = getMsg(args) ;
        debugPostLog(tag, msg) ;
        return Log.w(tag, msg) ;
    }
    
    public static int e(String tag, Object... args)
    {
        if (!DEBUG)
        {
            return -1 ;
        }
        
        String msg = getMsg(args) ;
        debugPostLog(tag, msg) ;
        return Log.e(tag, msg) ;
    }

    public static void debugPostLog(String tag, String msg)
    {
    }
    
    /**
     * Joins the arguments with spaces; throwables are expanded to their stack traces.
     */
    private static String getMsg(Object args[])
    {
        StringBuffer msg = new StringBuffer() ;

        for (int i = 0; i < args.length; i++)
        {
            Object obj = args[i] ;
            // A null argument becomes the text null rather than throwing; an empty args array
            // yields an empty string.
            if (obj == null)
            {
                msg.append("null") ;
            }
            else
            {
                if (obj instanceof Throwable)
                {
                    Throwable e = (Throwable) obj ;

                    msg.append(Logger.getStackTraceString(e)) ;
                }
                else
                {

                    msg.append(obj.toString()) ;
                }

            }
            // Every argument, the last one included, is followed by one space, so a non-empty
            // message always ends with a space.
            msg.append(" ") ;
        }
            
        return  msg.toString() ;
    }
    
    /**
     * Returns the exception message followed by the printed stack trace of e and then of each
     * cause in turn. A null message is written as null by PrintWriter.append. Any exception while
     * building, including a null e, makes the result an empty string.
     */
    public static String getStackTraceString(Throwable e)
    {
        String ret = "" ;
        try
        {
            StringWriter result = new StringWriter() ;
            PrintWriter printWriter = new PrintWriter(result) ;
            printWriter.append(e.getMessage()) ;
            e.printStackTrace(printWriter) ;
            Log.getStackTraceString(e) ;
            Throwable cause = e.getCause() ;
            while (cause != null)
            {
                cause.printStackTrace(printWriter) ;
                cause = cause.getCause() ;
            }
            ret = result.toString() ;
            printWriter.close() ;
        }
        catch (Exception e1)
        {
            ret = "" ;
        }

        return ret ;
    }

    public static void init(Context context)
    {
        Trace.init(context) ;
    }

    /**
     * Pads the value and both extension pairs with null for Trace.trace, then echoes the key to
     * Log.d under tag TRACE.
     */
    public static void trace(String k)
    {
        Trace.trace(k, null, null, null, null, null) ;
        Log.d("TRACE", "k=" + k) ;
    }

    public static void trace(String k, String v)
    {
        Trace.trace(k, v, null, null, null, null) ;
        Log.d("TRACE", "k=" + k + " v=" + v) ;
    }

    /**
     * The echoed line joins each extension name and value with exv1 and no separator, so ("k",
     * "v", "p", "x") logs k=k v=v exp1=pexv1x.
     */
    public static void trace(String k, String v, String extendParam,
            String extendValue)
    {
        Trace.trace(k, v, extendParam, extendValue, null, null) ;
        Log.d("TRACE", "k=" + k + " v=" + v + " exp1=" + extendParam + "exv1"
                + extendValue) ;
    }

    public static void trace(String k, String v, String extendParam1,
            String extendValue1, String extendParam2, String extendValue2)
    {
        Trace.trace(k, v, extendParam1, extendValue1, extendParam2,
                extendValue2) ;
        Log.d("TRACE", "k=" + k + " v=" + v + " exp1=" + extendParam1 + "exv1"
                + extendValue1 + " exp2=" + extendParam2 + "exv2" + extendValue2) ;
    }

    public static void uploadTraceImmediately()
    {
        Trace.uploadTraceImmediately() ;
    }
    
    public static void initLogger(Context context)
    {
        TraceLogger.init(context);
    }
    
    /**
     * Same padding and TRACE echo as trace, but sent to TraceLogger, which is set up through
     * initLogger and uploaded through uploadTraceLoggerImmediately rather than init and
     * uploadTraceImmediately.
     */
    public static void traceLogger(String k)
    {
        TraceLogger.trace(k, null, null, null, null, null);
        Log.d("TRACE", "k=" + k);
    }
    
    public static void traceLogger(String k, String v)
    {
        TraceLogger.trace(k, v, null, null, null, null);
        Log.d("TRACE", "k=" + k + " v=" + v);
    }
    
    public static void traceLogger(String k, String v,
            String extendParam, String extendValue)
    {
        TraceLogger.trace(k, v, extendParam, extendValue, null, null);
        Log.d("TRACE", "k=" + k + " v=" + v + " exp1=" + extendParam + "exv1"
                + extendValue);
    }
    
    public static void traceLogger(String k, String v, String extendParam1,
            String extendValue1, String extendParam2, String extendValue2)
    {
        TraceLogger.trace(k, v, extendParam1, extendValue1, extendParam2,
                extendValue2);
        Log.d("TRACE", "k=" + k + " v=" + v + " exp1=" + extendParam1 + "exv1"
                + extendValue1 + " exp2=" + extendParam2 + "exv2"
                + extendValue2);
    }
    
    public static void uploadTraceLoggerImmediately()
    {
        TraceLogger.uploadTraceImmediately();
    }

}
