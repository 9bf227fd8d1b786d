/*
 * Finds the first acceleration sensor, opens it on a background thread and registers itself as the
 * connection's data listener. It then passes each sample's X, Y and Z values and measurement range
 * to the game's midlet instance. start must be called before any data flows, and stop closes the
 * connection that run stored. If the sensor is missing or cannot be opened, run shows a modal
 * error alert, and the midlet handles its Close command.
 */
package app.core;

import app.core.com.renderedideas.game.GameMIDlet;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class AccelerometerListener extends OptionalSensorFactory
		implements Runnable, DataListener
{

	AccelerometerListener()
	{
	}

	public void run()
	{
		try
		{
			sensorConnection = openSensor();
			if(sensorConnection != null)
			{
				// A buffer size of 1 makes each callback carry one value per channel, which is why
				// dataReceived reads only index 0 of each channel.
				sensorConnection.setDataListener(this,1);
				accelX = 65;
			} else
			{
				accelX = 66;
			}
		}
		catch(Exception exception)
		{
			// Reached when no sensor is found, when openSensor reports an open failure, or when
			// setDataListener fails.
			System.out.println("Error:39nd:".concat(String.valueOf(exception)));
			Alert alert = new Alert("Error", "This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.", null, AlertType.ERROR);
			Command command = new Command("Close", Command.OK, 1);
			// The alert stays until it is dismissed.
			alert.setTimeout(Alert.FOREVER);
			alert.addCommand(command);
			alert.setCommandListener(GameMIDlet.instance);
			GameMIDlet.instance.display.setCurrent(alert);
		}
	}

	/**
	 * Lookup and opening run on a new thread, so start returns at once and the connection may not
	 * exist yet when it does.
	 */
	public final void start()
	{
		(new Thread(this)).start();
	}

	private static SensorConnection openSensor()
		throws IOException
	{
		SensorInfo sensorinfo[];
		// Passing null as the context type accepts any sensor that measures acceleration; only the
		// first match is opened.
		if((sensorinfo = SensorManager.findSensors("acceleration", null)).length > 0)
		{
			try
			{
				return (SensorConnection)Connector.open(sensorinfo[0].getUrl());
			}
			catch(SecurityException securityException)
			{
				throw new IOException("could not open sensor");
			}
			catch(IOException ioException)
			{
				throw new IOException("could not open sensor");
			}
			catch(IllegalArgumentException illegalArgumentException)
			{
				throw new IOException("could not open sensor");
			}
		} else
		{
			throw new IOException("acceleration sensor not found");
		}
	}

	public final void stop()
	{
		try
		{
			// If run never stored a connection, this call throws on null and the catch below only
			// logs it.
			sensorConnection.close();
		}
		catch(Exception exception)
		{
			System.out.println("error closing sensor:".concat(String.valueOf(exception)));
		}
	}

	/**
	 * Reads the first value of channels 0, 1 and 2, which assumes the X, Y and Z order. TYPE_DOUBLE
	 * data is read as double values and TYPE_INT data as int values. Any other type forwards the
	 * previous values unchanged.
	 */
	public void dataReceived(SensorConnection sensorconnection, Data adata[], boolean flag)
	{
		if(adata[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_DOUBLE)
		{
			accelX = adata[0].getDoubleValues()[0];
			accelY = adata[1].getDoubleValues()[0];
			accelZ = adata[2].getDoubleValues()[0];
			// The range comes from the first channel's first measurement range and stands for all
			// three axes.
			minRange = adata[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
			maxRange = adata[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
		} else
		if(adata[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_INT)
		{
			accelX = adata[0].getIntValues()[0];
			accelY = adata[1].getIntValues()[0];
			accelZ = adata[2].getIntValues()[0];
			minRange = adata[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
			maxRange = adata[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
		}
		GameMIDlet.instance.dataReceived(accelX, accelY, accelZ, minRange, maxRange);
	}

	private SensorConnection sensorConnection;
	private double accelX;
	private double accelY;
	private double accelZ;
	private double minRange;
	private double maxRange;
}
