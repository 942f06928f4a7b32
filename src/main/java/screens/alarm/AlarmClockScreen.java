/*
 * Draws an analog clock with hour, minute and second hands on a black canvas, with the location,
 * date, time, prayer status and next prayer as text around it, and raises an alert with tones or
 * the azaan audio when a prayer alarm is due. The constructor works out all geometry once from the
 * screen size and fills midlet.today and midlet.tomorrow, which refresh and drawInfo then read.
 * Each call to refresh checks the alarm first, then repaints only while this canvas is current,
 * shown and not already painting.
 */
package screens.alarm;

import calculator.Arithmetic;
import calculator.CalcLabels;
import calculator.CalcMethod;
import calculator.Coordinate;
import location.Location;
import location.LocationRegistry;
import midlet.AzaanMIDlet;
import screens.MenuScreen;
import screens.Point;
import utilities.CalendarUtils;
import utilities.ResourceUtils;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

public class AlarmClockScreen extends Canvas implements CommandListener 
{    
    /**
     * Fractions of the short screen side or of the dial radius; DIAL_SCALE is halved to give the
     * radius, so the dial spans 0.55 of the shorter side.
     */
    public static final Coordinate DIAL_SCALE = new Coordinate("0.55");
    public static final Coordinate FULL_SCALE = new Coordinate("1");
    public static final Coordinate SECOND_HAND_SCALE = new Coordinate("0.9");
    public static final Coordinate MINUTE_HAND_SCALE = new Coordinate("0.85");
    public static final Coordinate HOUR_HAND_SCALE = new Coordinate("0.6");

    /**
     * The layout values below are computed once in the constructor from the canvas size.
     */
    private Point screenSize;
    private Point dialTopLeft;
    private Point hubPosition;
    private Coordinate dialRadius;
    private Coordinate shortSide;
    private Point[] tickStarts;
    private Point[] tickEnds;
    private String hourLabels[];
    private Coordinate secondHandLength;
    private Coordinate minuteHandLength;
    private Coordinate hourHandLength;
    /**
     * Subtracting pi/2 from each angle moves zero to 12 o'clock: cos(-pi/2) is 0 and sin(-pi/2) is
     * -1, and because screen y grows downward the point lands straight above the hub.
     */
    private Coordinate angleOffset =
    Arithmetic.divide(Arithmetic.pi(),Arithmetic.TWO);
    
    /**
     * pi/30 radians per second, so 60 seconds sweep 2pi, one full turn of the second hand.
     */
    private Coordinate secondStepAngle =
    Arithmetic.divide(Arithmetic.pi(),new Coordinate("30"));
    
    /**
     * Must be declared after secondStepAngle, which it reads. At pi/1800 per second, 3600 seconds
     * make one turn.
     */
    private Coordinate minuteStepAngle =
    Arithmetic.divide(secondStepAngle,Arithmetic.SECONDS_PER_MINUTE);
    
    /**
     * Relies on minuteStepAngle being initialised first; the hour hand turns HOURS_ON_DIAL times
     * slower than the minute hand.
     */
    private Coordinate hourStepAngle = Arithmetic.divide(minuteStepAngle,Arithmetic.HOURS_ON_DIAL);
    /**
     * True only while paint runs; refresh reads it to avoid asking for another repaint mid-paint.
     */
    boolean painting = false;
    
    public static Command menuCommand = new Command("Menu", Command.OK, 1);
    public static Command exitCommand = new Command("Exit", Command.STOP, 2);
    private Calendar currentTime;
    private AzaanMIDlet midlet;
    /**
     * Set around fireAlarm in refresh so a refresh made while fireAlarm is still running does not
     * fire the alarm again.
     */
    boolean alarmFiring = false;
    /**
     * Date the prayer times were computed for, set by initTimes; refresh compares its day of month
     * with the current one.
     */
    Calendar lastDate;
    /**
     * Time of the last refresh; drawInfo formats this value, while drawHands reads its own fresh
     * calendar.
     */
    Calendar now = CalendarUtils.create();
    public AlarmClockScreen() 
    {
        midlet = AzaanMIDlet.getInstance();
        addCommand(menuCommand);
        addCommand(exitCommand);
        setCommandListener(this);
        // Example: a 240x320 canvas gives shortSide 240, dialRadius 240*0.275 = 66, and
        // dialTopLeft ((240-132)/2, (320-132)/2) = (54, 94).
        Coordinate height = new Coordinate(new Integer(getHeight()));
        Coordinate width = new Coordinate(new Integer(getWidth()));
        screenSize = new Point(width,height);
        if (screenSize.x.isLessThan(screenSize.y))
            shortSide = screenSize.x;
        else
            shortSide = screenSize.y;
        dialRadius = Arithmetic.multiply(shortSide,Arithmetic.divide(DIAL_SCALE,Arithmetic.TWO));
        dialTopLeft =
        new Point(
        Arithmetic.divide(Arithmetic.subtract(width,Arithmetic.multiply(dialRadius,Arithmetic.TWO)),Arithmetic.TWO),
        Arithmetic.divide(Arithmetic.subtract(height,Arithmetic.multiply(dialRadius,Arithmetic.TWO)),Arithmetic.TWO));
        Coordinate quarterWidth = new Coordinate(new Integer(getWidth()/4));
        // The hub sits a quarter of the width in from the left plus MARGIN, leaving room for the
        // date and time that drawInfo centres at three quarters of the width.
        Coordinate hubX = Arithmetic.add(Arithmetic.MARGIN,quarterWidth);
        // dialTopLeft.y plus the radius is the vertical middle of the screen (160 in the example),
        // raised by MARGIN.
        Coordinate hubY = Arithmetic.subtract(Arithmetic.add(dialTopLeft.y,dialRadius),Arithmetic.MARGIN);
        hubPosition = new Point(hubX,hubY);            
        // With radius 66 the hands are about 59.4, 56.1 and 39.6 long.
        secondHandLength = Arithmetic.multiply(SECOND_HAND_SCALE,dialRadius);
        minuteHandLength = Arithmetic.multiply(MINUTE_HAND_SCALE,dialRadius);
        hourHandLength = Arithmetic.multiply(HOUR_HAND_SCALE,dialRadius);      
        // Must run after hubPosition is set, because tick points are offset from the hub;
        // initTimes must run before any refresh or paint, since both read midlet.today.
        buildTicks(Arithmetic.multiply(dialRadius,FULL_SCALE));
        initTimes();

    }
    public void refresh()
    {
        now = CalendarUtils.create();
        // An index of -1 means no alarm; any other value is the prayer index handed to fireAlarm.
        int i = midlet.today.getAlarmIndex(now);
        // is the alarm on and is the time right?
        if (i != -1 && !alarmFiring)
        {
            // fireAlarm can hold this thread for about 15 seconds before the flag is cleared.
            alarmFiring = true;
            fireAlarm(i);
            alarmFiring = false;
        }
        if (!painting)
        {
           // Repaints are requested only when this canvas is the current displayable and visible,
           // so an alert or menu on top is not drawn over.
           if (midlet.display.getCurrent() == this)
           {
                if (isShown()) {
                    // Only the day of month is compared, and against a new calendar rather than
                    // now.
                    if (!(lastDate.get(Calendar.DAY_OF_MONTH)==CalendarUtils.create().get(Calendar.DAY_OF_MONTH)))
                    {
                        // tomorrow already !
                        // recalculate all times
                        midlet.updateTimes();
                    }
                    repaint();
                    // serviceRepaints waits until the pending paint has finished, so refresh
                    // returns with the screen up to date.
                    serviceRepaints();
                }
           }
        }
    }
    public void fireAlarm(int i)
    {
        // Each prayer index has its own on/off flag in the options; a disabled prayer shows and
        // plays nothing.
        if (midlet.options.getAlarmFlags()[i])
        {
            String label = CalcLabels.getLabel(i);
            String desc = ResourceUtils.lookupHelp(label);
            // A FOREVER timeout keeps the alert on screen until the user dismisses it.
            Alert al = new Alert(label,desc,null,AlertType.ALARM);
            al.setTimeout(Alert.FOREVER);
            midlet.display.setCurrent(al);
            // Indices 0 and 2 get three tones instead of the azaan: each waits 5 seconds, then
            // plays note 60 for 5000 ms at volume 100, the MMAPI maximum. Any exception ends the
            // sequence and is only printed.
            if (i==2 || i==0)
            {
                try
                {
                    Thread.sleep(5000);
                    Manager.playTone(60,5000,100);
                    Thread.sleep(5000);
                    Manager.playTone(60,5000,100);
                    Thread.sleep(5000);
                    Manager.playTone(60,5000,100);
                }
                catch (Exception e)
                {
                    
                    e.printStackTrace();
                }
            }
            else
                AzaanMIDlet.getInstance().getPlayer().play();
        }
    }
    // calculates the times for today and tomorrow
    private void initTimes()
    {    	
        // lastDate shares the same Calendar object as now here; refresh later replaces now with a
        // new object, so lastDate keeps the construction date.
        lastDate = now;
        // Tomorrow's times are used for the next-prayer text once today gives none.
        Calendar tomorrow = CalendarUtils.nextDay(now.getTime());
        midlet.today = new CalcMethod(now);
        midlet.tomorrow = new CalcMethod(tomorrow);
    }
    /**
     * Tick i sits at angle i*pi/6 minus pi/2 on a circle of the given radius around the hub.
     * Example: i = 3 gives angle 0, so the tick starts at (hub.x + r, hub.y), the 3 o'clock
     * position.
     */
    private void buildTicks(Coordinate radius)
    {
        tickStarts = new Point[12];
        tickEnds = new Point[12];
        hourLabels = new String[12];
        Coordinate tickStepAngle = Arithmetic.divide(Arithmetic.pi(),new Coordinate("6"));
        // Index 0 is the 12 o'clock position, so it is labelled 12 rather than 0.
        hourLabels[0] = "12";
        
        // Setup the hour labels.
        for (int i = 1; i < tickStarts.length; i++)
        {
            hourLabels[i] = Integer.toString(i);
        }
        
        // Compute the end points of the tick marks.
        for (int i = 0; i < tickStarts.length; i++)
        {
            Coordinate index = new Coordinate(new Integer(i));
            Coordinate tickX = Arithmetic.add(
            Arithmetic.multiply(
            Arithmetic.cos(
            Arithmetic.subtract(
            Arithmetic.multiply(index,tickStepAngle),angleOffset)),radius),hubPosition.x);
            
            Coordinate tickY = Arithmetic.add(
            Arithmetic.multiply(
            Arithmetic.sin(
            Arithmetic.subtract(
            Arithmetic.multiply(index,tickStepAngle),angleOffset)),radius),hubPosition.y);
            
            tickStarts[i] = new Point(tickX,tickY);
            Coordinate tickScale;
            // Ticks at 12, 3, 6 and 9 end at 0.75 of the radius and so are longer than the others,
            // which end at 0.9; with r = 66 a quarter tick runs from 66 to 49.5 from the hub.
            if (i%3==0)
                tickScale = new Coordinate("0.75");
            else
                tickScale = new Coordinate("0.9");
            // Each end point is the start point pulled toward the hub by tickScale along the same
            // ray.
            tickEnds[i] = new Point(
                Arithmetic.add(Arithmetic.multiply(Arithmetic.subtract(tickX,hubPosition.x),tickScale),hubPosition.x),
                Arithmetic.add(Arithmetic.multiply(Arithmetic.subtract(tickY,hubPosition.y),tickScale),hubPosition.y));
        }            
    }            
    /**
     * Paints the clock face and the prayer information.
     */
    protected void paint(Graphics g)
    {
        painting = true;
        g.setColor(0,0,0);
        // Clearing the whole canvas to black first removes the previous frame's hands.
        g.fillRect(0,0,getWidth(),getHeight());
        drawHands(g);
        // Text is drawn after the hands, so it lies on top where they overlap.
        drawInfo(g);
        painting = false;
    }
    private void drawInfo(Graphics g)
    {
        Location location = LocationRegistry.getInstance().getLocation(midlet.options.getLocationId());
        // spaceAbove is the gap above the dial, (320 - 132)/2 = 94 in the 240x320 example; the
        // rows of text are placed from it.
        Coordinate spaceAbove = Arithmetic.divide(Arithmetic.subtract(new Coordinate(new Integer(getHeight())),Arithmetic.add(dialRadius,dialRadius)),Arithmetic.TWO);
        int nameBaseline = (Arithmetic.divide(spaceAbove,Arithmetic.ROW_DIVISOR)).intValue(); 
        // The location name's baseline is at nameBaseline, and the details sit at twice that plus 3
        // pixels.
        int detailsBaseline= nameBaseline*2+3;
        g.setColor(255,255,255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(location.name,getWidth()/2,nameBaseline,Graphics.HCENTER|Graphics.BASELINE);
        g.drawString(location.details,getWidth()/2,detailsBaseline,Graphics.HCENTER|Graphics.BASELINE);
        // Date and time are centred at three quarters of the width, level with the hub, the time
        // 10 pixels lower.
        int x =getWidth()/4*3;
        int y = hubPosition.y.intValue();
        
        String time = CalendarUtils.formatTime(now.get(Calendar.HOUR_OF_DAY),now.get(Calendar.MINUTE),now.get(Calendar.SECOND), midlet.options.isTwelveHour());
        g.drawString(CalendarUtils.formatDate(now.getTime()),x,y, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString(time,x,y+10,Graphics.HCENTER|Graphics.BASELINE);
        // Status sits below the dial: 94 + 94/1.8 + 132 gives about 278, drawn 3 pixels higher.
        int statusBaseline = Arithmetic.add( Arithmetic.add(spaceAbove,Arithmetic.divide(spaceAbove,new Coordinate("1.8"))),Arithmetic.add(dialRadius,dialRadius)).intValue();
        g.setColor(255,255,255);
        String status = midlet.today.getStatusText(now);
        g.drawString(status,getWidth()/2,statusBaseline-3,Graphics.HCENTER|Graphics.BASELINE);
        // 94 + 94/1.1 + 132 gives about 311, less 2, so the next-prayer line is about 34 pixels
        // below the status line.
        int nextPrayerBaseline = Arithmetic.add( Arithmetic.add(spaceAbove,Arithmetic.divide(spaceAbove,new Coordinate("1.1"))),Arithmetic.add(dialRadius,dialRadius)).intValue()-2;
        g.setColor(255,255,255);
        String nextPrayer = midlet.today.getNextPrayerText(now);
        // When today gives no next-prayer text, tomorrow's time at index 1 is shown under a
        // Fajr(Tom) label.
        if (nextPrayer.equals(""))
            nextPrayer = "Fajr(Tom)="+midlet.tomorrow.timeFor(1);
        g.drawString(nextPrayer,getWidth()/2,nextPrayerBaseline,Graphics.HCENTER|Graphics.BASELINE);    
    }
    private void drawHands(Graphics g)
    {
        // Reads the clock again rather than using now, so the hands can differ slightly from the
        // printed time.
        currentTime = CalendarUtils.create();
        Coordinate seconds = new Coordinate(new Integer(currentTime.get(Calendar.SECOND)));            
        Coordinate minutes = new Coordinate(new Integer(currentTime.get(Calendar.MINUTE)));
            
        Coordinate hours = new Coordinate(new Integer(
            currentTime.get(Calendar.HOUR)%12));
        // Minutes and hours become seconds so each hand's angle comes from a total second count;
        // with SECONDS_PER_MINUTE at 60, 3:30:00 gives the hour hand 12600 seconds, placing it
        // between the 3 and 4 marks.
        minutes = Arithmetic.multiply(minutes,Arithmetic.SECONDS_PER_MINUTE);            
        hours =
        Arithmetic.multiply(Arithmetic.multiply(hours,Arithmetic.SECONDS_PER_MINUTE),Arithmetic.SECONDS_PER_MINUTE);// hours in seconds
            
        // Draw ticks
        g.setColor(64,64,64);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,
            Font.SIZE_SMALL));
            
        for (int i = 0;i < tickStarts.length;i++)
        {
            g.drawLine(tickStarts[i].x.intValue(),tickStarts[i].y.intValue(),
                tickEnds[i].x.intValue(),tickEnds[i].y.intValue());
        }

        // Draw hour hand
        Coordinate hourY =
        Arithmetic.add(
        Arithmetic.multiply(
        Arithmetic.sin(
        Arithmetic.subtract(
        Arithmetic.multiply(Arithmetic.add(Arithmetic.add(hours,minutes),seconds),hourStepAngle),angleOffset)),
        hourHandLength),hubPosition.y);
        // The hour hand is 0.6 of the radius long.
        Coordinate hourX =
        Arithmetic.add(
        Arithmetic.multiply(
        Arithmetic.cos(
        Arithmetic.subtract(
        Arithmetic.multiply(Arithmetic.add(Arithmetic.add(hours,minutes),seconds),hourStepAngle),angleOffset)),
        hourHandLength),hubPosition.x);
            
        // dx and dy are a tenth of the hand's offset from hub to tip; two extra lines start at the
        // hub shifted by (-dy, -dx) and (dy, dx) and meet at the tip. A hand pointing straight up
        // 40 pixels gives dy -4 and dx 0, a base 8 pixels wide.
        int dy = (hourY.intValue()-hubPosition.y.intValue())/10;
        int dx = (hourX.intValue()-hubPosition.x.intValue())/10;
            
        g.setColor(255,0,0);
            
        g.drawLine(hubPosition.x.intValue() - dy,hubPosition.y.intValue() - dx,hourX.intValue(),
            hourY.intValue());
        g.drawLine(hubPosition.x.intValue() + dy,hubPosition.y.intValue() + dx,hourX.intValue(),
            hourY.intValue());
        g.drawLine(hubPosition.x.intValue(),hubPosition.y.intValue(),hourX.intValue(),hourY.intValue());
            
        // Draw minute hand
        Coordinate minuteY =
        Arithmetic.add(
        Arithmetic.multiply(
        Arithmetic.sin(
        Arithmetic.subtract(
        Arithmetic.multiply(Arithmetic.add(minutes,seconds),minuteStepAngle),angleOffset)),
        this.minuteHandLength),hubPosition.y);
        // The angle uses minutes in seconds plus seconds, so the minute hand moves a little every
        // second instead of jumping once a minute.
        Coordinate minuteX =
        Arithmetic.add(
        Arithmetic.multiply(
        Arithmetic.cos(
        Arithmetic.subtract(
        Arithmetic.multiply(Arithmetic.add(minutes,seconds),minuteStepAngle),angleOffset)),
        minuteHandLength),hubPosition.x);
            
        // Dividing by 15 instead of 10 gives the green minute hand a narrower base than the red
        // hour hand.
        dy = (minuteY.intValue()-hubPosition.y.intValue())/15;
        dx = (minuteX.intValue()-hubPosition.x.intValue())/15;
            
        g.setColor(0,255,0);
            
        g.drawLine(hubPosition.x.intValue() - dy,hubPosition.y.intValue() - dx,minuteX.intValue(),
            minuteY.intValue());
        g.drawLine(hubPosition.x.intValue() + dy,hubPosition.y.intValue() + dx,minuteX.intValue(),
            minuteY.intValue());
        g.drawLine(hubPosition.x.intValue(),hubPosition.y.intValue(),minuteX.intValue(),minuteY.intValue());
            
        // Draw second hand
        Coordinate secondY =
        Arithmetic.add(
        Arithmetic.multiply(
        Arithmetic.sin(
        Arithmetic.subtract(
        Arithmetic.multiply(seconds,secondStepAngle),angleOffset)),secondHandLength),
            hubPosition.y);
        // The second hand is a single line, 0.9 of the radius long.
        Coordinate secondX =
        Arithmetic.add(
        Arithmetic.multiply(
        Arithmetic.cos(
        Arithmetic.subtract(Arithmetic.multiply(seconds,secondStepAngle),angleOffset)),
        secondHandLength),hubPosition.x);
            
        g.setColor(0,0,255);
            
        // Drawn last, so the blue second hand lies on top of the other two.
        g.drawLine(hubPosition.x.intValue(),hubPosition.y.intValue(),secondX.intValue(),secondY.intValue());
    }
        
    public void commandAction(Command c, Displayable d)
    {
        // Commands are compared by identity with the shared static instances.
        if (c == exitCommand)
        {
            midlet.quit();
        }
        else if(c == menuCommand)
        {
        	// Only constructs the MenuScreen; this method itself puts nothing on the display.
        	new MenuScreen("Menu");
        }
    }
}
