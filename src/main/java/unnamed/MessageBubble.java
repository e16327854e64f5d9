package unnamed;

import javax.microedition.lcdui.Graphics;

import com.galvalor.main.GalvalorMidlet;

/**
 * A simple message bubble.
 */
final class MessageBubble
{
    /** The name of the sender. */
    private String sender;

    /** The message itself. */
    private String message;

    /** The colour of the bubble. */
    private int color;

    /** The chat box this message is drawn in. */
    private ChatBox layout;

    /** Height of this message when fully expanded. */
    private int height;

    public MessageBubble(ChatBox bounds, String sender, String message, int color)
    {
        this.layout = bounds;

        this.sender = sender;
        this.message = message;

        height = measureHeight();

        this.color = color;
    }

    public final String getSender()
    {
        return sender;
    }

    public final int measureHeight()
    {
        if (height == 0)
        {
            TextFont tf_bold = GalvalorMidlet.getInstance().screens.getBoldFont();
            TextFont tf = GalvalorMidlet.getInstance().screens.getFont();

            // The nickname part.
            int area_width = tf_bold.stringWidth(sender + " ");

            // For the message part, we have to split it into words.
            StringBuffer buffer = new StringBuffer();
            StringBuffer line = new StringBuffer();

            int x = area_width;

            for (int i = 0;i < message.length();i++)
            {
                // Collect the word.
                buffer.setLength(0);

                while (i < message.length() && (message.charAt(i) != ' ') && i < message.length())
                {
                    buffer.append(message.charAt(i));
                    i++;
                }

                if (buffer.length() > 0)
                {
                    // Check the width of this word + space.
                    if (Emoticons.isEmoticon(buffer.toString()))
                    {
                        if (x + Emoticons.getEmoticonWidth(buffer.toString()) < layout.getWidth())
                        {
                            x += Emoticons.getEmoticonWidth(buffer.toString());

                            line.setLength(0);

                            x += tf.stringWidth(" ");

                            line.append(" ");
                        }
                        else
                        {
                            // Line skip, if the line height of the sender is less than 16 then
                            // use 16.
                            height += Math.max(tf_bold.getLineHeight(), 16);

                            line.setLength(0);

                            x = 0;
                            x += Emoticons.getEmoticonWidth(buffer.toString());

                            x += tf.stringWidth(" ");

                            line.append(" ");
                        }
                    }
                    else
                    {
                        buffer.append(" ");

                        if (x + tf.stringWidth(buffer.toString()) < layout.getWidth())
                        {
                            x += Emoticons.isEmoticon(buffer.toString()) ? Emoticons.getEmoticonWidth(buffer.toString()) : tf.stringWidth(buffer.toString());
                            line.append(buffer.toString());
                        }
                        else
                        {
                            // Line skip, if the line height of the sender is less than 16 then
                            // use 16.
                            height += Math.max(tf_bold.getLineHeight(), 16);

                            line.setLength(0);
                            line.append(buffer.toString());

                            x = 0;
                            x += tf.stringWidth(buffer.toString());
                        }
                    }
                }
            }

            // Account for the remaining part of the line, or for the sender's line of an empty message.
            if (line.length() > 0 || height == 0)
            {
                // Line skip, if the line height of the sender is less than 16 then
                // use 16.
                height += Math.max(tf_bold.getLineHeight(), 16);

                line.setLength(0);
            }

            buffer.setLength(0);

            height += 4;

            return height;
        }
        else
            return height;
    }

    public final void paint(Graphics g, int y, boolean draw_sender)
    {
        // Draw the background.
        g.setColor(color);
        g.fillRect(layout.getX(), y, layout.getWidth(), measureHeight());

        // Get fonts.
        TextFont tf_bold = GalvalorMidlet.getInstance().screens.getBoldFont();
        TextFont tf = GalvalorMidlet.getInstance().screens.getFont();

        int line_skip = Math.max(tf_bold.getLineHeight(), Emoticons.getEmoticonHeight(":D")) + 4;
        // Draw the nickname.
        // x is measured from the bubble's left edge, as in measureHeight.
        int x = draw_sender ? tf_bold.stringWidth(sender + " ") : 0;

        // Anchor 6: left aligned, vertically centred.
        if (draw_sender)
            tf_bold.drawString(g, sender, layout.getX(), y + (line_skip >> 1), 6);

        // For the message part, we have to split it into words.
        StringBuffer buffer = new StringBuffer();
        StringBuffer line = new StringBuffer();

        int line_start = layout.getX() + x;

        line.setLength(0);

        for (int i = 0;i < message.length();i++)
        {
            // Collect the word.
            buffer.setLength(0);

            while (i < message.length() && (message.charAt(i) != ' ') && i < message.length())
            {
                buffer.append(message.charAt(i));
                i++;
            }

            if (buffer.length() > 0)
            {
                // Check the width of this word + space.
                if (Emoticons.isEmoticon(buffer.toString()))
                {
                    if (x + Emoticons.getEmoticonWidth(buffer.toString()) < layout.getWidth())
                    {
                        tf.drawString(g, line.toString(), line_start, y + (line_skip >> 1), 6);
                        int emoticon_x = line_start + tf.stringWidth(line.toString());

                        Emoticons.drawEmoticon(g, buffer.toString(), emoticon_x, y + (line_skip >> 1), 6);

                        line = new StringBuffer(" ");

                        x += Emoticons.getEmoticonWidth(buffer.toString());

                        x += tf.stringWidth(" ");

                        line_start = layout.getX() + x;
                    }
                    else
                    {
                        tf.drawString(g, line.toString(), line_start, y + (line_skip >> 1), 6);

                        // Line skip, if the line height of the sender is less than 16 then
                        // use 16.
                        y += Math.max(tf_bold.getLineHeight(), 16);

                        x = layout.getX();

                        Emoticons.drawEmoticon(g, buffer.toString(), x, y + (line_skip >> 1), 6);

                        line = new StringBuffer(" ");

                        x = 0;

                        x += Emoticons.getEmoticonWidth(buffer.toString());

                        x += tf.stringWidth(" ");

                        line_start = x + layout.getX();
                    }
                }
                else
                {
                    buffer.append(" ");

                    if (x + tf.stringWidth(buffer.toString()) < layout.getWidth())
                    {
                        x += tf.stringWidth(buffer.toString());
                        line.append(buffer.toString());
                    }
                    else
                    {
                        tf.drawString(g, line.toString(), line_start, y + (line_skip >> 1), 6);

                        // Line skip, if the line height of the sender is less than 16 then
                        // use 16.
                        y += Math.max(tf_bold.getLineHeight(), 16);

                        line_start = layout.getX();

                        line.setLength(0);
                        line.append(buffer.toString());

                        x = 0;
                        x += tf.stringWidth(buffer.toString());
                    }
                }
            }
        }

        // Draw remaining part of the line.
        if (line.length() > 0)
        {
            tf.drawString(g, line.toString(), line_start, y + (line_skip >> 1), 6);

            y += Math.max(tf_bold.getLineHeight(), 16);

            line.setLength(0);
        }

        buffer.setLength(0);
    }
}
